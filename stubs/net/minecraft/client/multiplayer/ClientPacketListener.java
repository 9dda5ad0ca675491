// Stand-in for Minecraft's ClientPacketListener. The game's server behind it is a plain stand-in:
// it prints each command it receives and runs none.
package net.minecraft.client.multiplayer;

public final class ClientPacketListener {

    public void sendCommand(String command) {
        System.out.println("command: /" + command);
    }
}

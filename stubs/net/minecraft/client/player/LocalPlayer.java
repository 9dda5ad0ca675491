// Stand-in for Minecraft's LocalPlayer: a position and the connection to the server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

public final class LocalPlayer {

    public final ClientPacketListener connection = new ClientPacketListener();
    private double x;
    private double y = 64;
    private double z;

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}

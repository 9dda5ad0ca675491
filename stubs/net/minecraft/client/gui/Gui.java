// Stand-in for Minecraft's screens and HUD: the open screen, the loading overlay, and the HUD with
// its overlay message and chat. The renderer is not rebuilt: the HUD prints its overlay message.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Gui {

    /** A screen, such as the pause menu; while one is open the game is paused. */
    public interface Screen {}

    public static final class Hud {

        public Component overlayMessage;
        private final Chat chat = new Chat();

        public void setOverlayMessage(Component message, boolean animateColor) {
            overlayMessage = message;
            System.out.println("overlay: " + message.getString());
        }

        public Chat getChat() {
            return chat;
        }
    }

    /** The stand-in server sends no chat messages, so there is never one to clear. */
    public static final class Chat {

        public void clearMessages(boolean clearSentHistory) {}
    }

    public final Hud hud = new Hud();
    public Screen screen;

    /** The stand-in loads no resources, so no loading overlay is ever shown. */
    public Object overlay() {
        return null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}

// Stand-in for Minecraft's Screenshot: the renderer is not rebuilt, so it saves a blank PNG of the
// render target's size in the game directory's screenshots folder and reports the file.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.GameRenderer.RenderTarget;
import net.minecraft.network.chat.Component;

public final class Screenshot {

    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale,
            Consumer<Component> callback) {
        File file = new File(gameDirectory, "screenshots/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(
                target.width() / downscale, target.height() / downscale, BufferedImage.TYPE_INT_RGB);
        try {
            ImageIO.write(image, "png", file);
            callback.accept(Component.translatable("screenshot.success", file.getName()));
        } catch (IOException e) {
            callback.accept(Component.translatable("screenshot.failure", e.getMessage()));
        }
    }

    private Screenshot() {}
}

// Stand-in for Minecraft's GameRenderer: only the size of its main render target; the renderer is
// not rebuilt.
package net.minecraft.client.renderer;

public final class GameRenderer {

    public record RenderTarget(int width, int height) {}

    private final RenderTarget main = new RenderTarget(854, 480);

    public RenderTarget mainRenderTarget() {
        return main;
    }
}

// Stand-in for Minecraft's client: the state the mod reads, a tick that does the game's part only
// (Fabric API's end-of-tick event and particle ageing) and a frame that asks each live particle
// for its light, as rendering does.
package net.minecraft.client;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {

    public final File gameDirectory;
    public final ClientLevel level = new ClientLevel();
    public final LocalPlayer player = new LocalPlayer();
    public HitResult hitResult;
    public final Gui gui = new Gui();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** The light values the last frame got from its particles. */
    public final Set<Integer> rendered = new TreeSet<>();
    public boolean running = true;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    public boolean isPaused() {
        return gui.screen != null;
    }

    /** One pass of the game loop: a tick, then a frame. */
    public void runTick() {
        tick();
        rendered.clear();
        for (Particle p : particleEngine.particles) {
            rendered.add(p.getLightCoords(1));
        }
    }

    public void tick() {
        particleEngine.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        running = false;
    }
}

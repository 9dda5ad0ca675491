// Stand-in for Minecraft's ParticleEngine: keeps the live particles; the renderer is not rebuilt.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;

public final class ParticleEngine {

    public final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(DustParticleOptions options, double x, double y, double z,
            double dx, double dy, double dz) {
        Particle p = new Particle(options, x, y, z);
        particles.add(p);
        return p;
    }

    public void tick() {
        particles.removeIf(p -> !p.tick());
    }
}

// Stand-in for Minecraft's Particle: a dust particle at a point that lives for a number of ticks.
package net.minecraft.client.particle;

import net.minecraft.core.particles.DustParticleOptions;

public class Particle {

    public final DustParticleOptions options;
    public final double x;
    public final double y;
    public final double z;
    public int age;
    private int lifetime = 20;

    Particle(DustParticleOptions options, double x, double y, double z) {
        this.options = options;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    /** Packed block and sky light for rendering; the stand-in level has no light, so 0. */
    public int getLightCoords(float partialTick) {
        return 0;
    }

    /** Ages the particle one tick; false once its lifetime is over. */
    boolean tick() {
        return ++age < lifetime;
    }
}

// Stand-in for Minecraft's DustParticleOptions: a dust particle's RGB colour and scale.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) {}

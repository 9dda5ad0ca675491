package dev.brilemex.rangeview.mixin;

import dev.brilemex.rangeview.RangeView;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Renders particles at full brightness when RangeView says they glow. */
@Mixin(Particle.class)
abstract class ParticleMixin {

    /**
     * Setting a return value at HEAD skips the vanilla light lookup; when the particle does not
     * glow, vanilla runs unchanged.
     */
    @Inject(method = "getLightCoords", at = @At("HEAD"), cancellable = true)
    private void brilemex_rangeview$glow(final float partialTick, final CallbackInfoReturnable<Integer> cir) {
        // The cast goes through Object because this mixin class does not extend Particle.
        if (RangeView.glows((Particle) (Object) this)) {
            // 0xF000F0: maximum block and sky light
            cir.setReturnValue(15728880);
        }
    }
}

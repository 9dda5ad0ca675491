package dev.brilemex.rangeview.mixin;

import dev.brilemex.rangeview.RangeView;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs the range view update at the end of every client tick. */
@Mixin(Minecraft.class)
abstract class MinecraftMixin {

    /**
     * TAIL runs after the vanilla tick body, so RangeView sees state already updated this tick.
     */
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void brilemex_rangeview$tick(final CallbackInfo ci) {
        RangeView.tick((Minecraft) (Object) this);
    }
}

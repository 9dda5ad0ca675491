// Stand-in for Minecraft's BlockHitResult: a block aimed at, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public final class BlockHitResult extends HitResult {

    private final BlockPos pos;
    private final Type type;

    public BlockHitResult(BlockPos pos, Type type) {
        this.pos = pos;
        this.type = type;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    @Override
    public Type getType() {
        return type;
    }
}

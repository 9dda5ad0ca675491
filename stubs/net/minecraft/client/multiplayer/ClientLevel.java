// Stand-in for Minecraft's ClientLevel: blocks kept by position, air where none is set.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class ClientLevel {

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /** The world floor. */
    public int getMinY() {
        return -64;
    }

    public boolean isWaterAt(BlockPos pos) {
        BlockState state = getBlockState(pos);
        return state.is(Blocks.WATER) || state.waterlogged();
    }
}

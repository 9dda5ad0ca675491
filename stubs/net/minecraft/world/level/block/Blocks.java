// Stand-in for Minecraft's Blocks: the blocks the mod names, and any other by its game name.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {

    public static final BlockState AIR = byName("air");
    public static final BlockState WATER = byName("water");
    public static final BlockState BEACON = byName("beacon");
    public static final BlockState CONDUIT = byName("conduit");
    public static final BlockState SPAWNER = byName("spawner");
    public static final BlockState PRISMARINE = byName("prismarine");
    public static final BlockState PRISMARINE_BRICKS = byName("prismarine_bricks");
    public static final BlockState DARK_PRISMARINE = byName("dark_prismarine");
    public static final BlockState SEA_LANTERN = byName("sea_lantern");

    /** A name as in the game's commands, "conduit[waterlogged=true]" for one in water. */
    public static BlockState byName(String name) {
        String wet = "[waterlogged=true]";
        return new BlockState(name.replace(wet, ""), name.endsWith(wet));
    }

    private Blocks() {}
}

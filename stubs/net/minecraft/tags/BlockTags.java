// Stand-in for Minecraft's BlockTags: the beacon base tag as the set of its block names.
package net.minecraft.tags;

import java.util.Set;

public final class BlockTags {

    public static final Set<String> BEACON_BASE_BLOCKS =
            Set.of("iron_block", "gold_block", "emerald_block", "diamond_block", "netherite_block");

    private BlockTags() {}
}

// Stand-in for Minecraft's BlockState: a block by its name, waterlogged or not.
package net.minecraft.world.level.block.state;

import java.util.Set;

public record BlockState(String name, boolean waterlogged) {

    public boolean is(BlockState block) {
        return name.equals(block.name);
    }

    /** A block tag is the set of the names of its blocks. */
    public boolean is(Set<String> tag) {
        return tag.contains(name);
    }
}

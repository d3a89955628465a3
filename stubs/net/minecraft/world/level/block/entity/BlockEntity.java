// Stand-in for Minecraft: the data of one placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public class BlockEntity {

    private final Block block;
    private final BlockPos pos;

    public BlockEntity(Block block, BlockPos pos) {
        this.block = block;
        this.pos = pos;
    }

    /**
     * Minecraft's BlockEntity keeps a block state and has no getBlock.
     */
    public Block getBlock() {
        return block;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}

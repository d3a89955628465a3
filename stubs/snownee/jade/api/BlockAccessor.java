// Stand-in for Jade: the block being looked at and the data its server sent.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockAccessor {

    private final BlockEntity blockEntity;
    private final CompoundTag serverData;

    public BlockAccessor(BlockEntity blockEntity, CompoundTag serverData) {
        this.blockEntity = blockEntity;
        this.serverData = serverData;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public CompoundTag getServerData() {
        return serverData;
    }
}

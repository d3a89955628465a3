// Stand-in for Minecraft: an item type.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {

    public Item(Properties properties) {}

    /** A player uses the stack on a side of the block at pos; a plain item does nothing. */
    public InteractionResult useOn(ServerPlayer player, Level level, BlockPos pos, Direction side, ItemStack stack) {
        return InteractionResult.PASS;
    }

    public static class Properties {}
}

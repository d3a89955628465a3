// Stand-in for GTCEu: a behaviour attached to a component item.
package com.gregtechceu.gtceu.api.item.component;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IItemComponent {

    InteractionResult useOn(ServerPlayer player, Level level, BlockPos pos, Direction side, ItemStack stack);
}

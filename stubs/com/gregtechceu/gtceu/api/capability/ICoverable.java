// Stand-in for GTCEu: what holds covers, a machine here.
package com.gregtechceu.gtceu.api.capability;

import java.util.List;

import com.gregtechceu.gtceu.api.cover.CoverBehavior;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ICoverable {

    Level getLevel();

    BlockPos getPos();

    void markDirty();

    void notifyBlockUpdate();

    boolean isRemote();

    /** Keeps last while it is still subscribed, else subscribes runnable to each server tick. */
    TickableSubscription subscribeServerTick(TickableSubscription last, Runnable runnable);

    List<CoverBehavior> getCovers();

    boolean placeCoverOnSide(Direction side, ItemStack itemStack, CoverDefinition definition, ServerPlayer player);
}

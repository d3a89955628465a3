// Stand-in for GTCEu: a machine in a level, through its block entity; it holds and saves its
// covers and runs its tick subscriptions each server tick.
package com.gregtechceu.gtceu.api.machine;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity;
import com.gregtechceu.gtceu.api.capability.ICoverable;
import com.gregtechceu.gtceu.api.cover.CoverBehavior;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MetaMachine implements ICoverable {

    private final Level level;
    private final BlockPos pos;
    private final List<CoverBehavior> covers = new ArrayList<>();
    private final List<TickableSubscription> serverTicks = new ArrayList<>();

    public MetaMachine(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
        level.setBlockEntity(new MetaMachineBlockEntity(pos, this));
    }

    public static MetaMachine getMachine(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof MetaMachineBlockEntity blockEntity ? blockEntity.getMetaMachine() : null;
    }

    public void serverTick() {
        serverTicks.removeIf(subscription -> !subscription.isStillSubscribed());
        List.copyOf(serverTicks).forEach(TickableSubscription::run);
    }

    public ICoverable getCoverContainer() {
        return this;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public BlockPos getPos() {
        return pos;
    }

    /** The stand-in host saves only when told to, so there is nothing to mark. */
    @Override
    public void markDirty() {}

    /** Sends the block to clients; the stand-in host has none. */
    @Override
    public void notifyBlockUpdate() {}

    @Override
    public boolean isRemote() {
        return level.m_5776_();
    }

    @Override
    public TickableSubscription subscribeServerTick(TickableSubscription last, Runnable runnable) {
        if (last != null && last.isStillSubscribed()) {
            return last;
        }
        TickableSubscription subscription = new TickableSubscription(runnable);
        serverTicks.add(subscription);
        return subscription;
    }

    @Override
    public List<CoverBehavior> getCovers() {
        return covers;
    }

    /**
     * Unlike GTCEu, which first checks that the side can take the cover and removes any cover
     * already there, this stub only asks canAttach and appends. One side can therefore hold two
     * covers, and save, which keys by side, keeps only the later one.
     */
    @Override
    public boolean placeCoverOnSide(Direction side, ItemStack itemStack, CoverDefinition definition, ServerPlayer player) {
        CoverBehavior cover = definition.createCoverBehavior(this, side);
        if (!cover.canAttach()) {
            return false;
        }
        covers.add(cover);
        cover.onAttached(itemStack, player);
        cover.onLoad();
        return true;
    }

    /** Each cover by side, with its definition id and persisted fields. */
    public CompoundTag save() {
        CompoundTag coverTags = new CompoundTag();
        for (CoverBehavior cover : covers) {
            CompoundTag coverTag = new CompoundTag();
            coverTag.m_128359_("id", cover.coverDefinition.getId().toString());
            cover.getFieldHolder().save(cover, coverTag);
            coverTags.m_128365_(cover.attachedSide.name(), coverTag);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("covers", coverTags);
        return tag;
    }

    public void load(CompoundTag tag) {
        CompoundTag coverTags = tag.m_128469_("covers");
        for (String side : coverTags.m_128431_()) {
            CompoundTag coverTag = coverTags.m_128469_(side);
            CoverBehavior cover = GTRegistries.COVERS.get(new ResourceLocation(coverTag.m_128461_("id")))
                    .createCoverBehavior(this, Direction.valueOf(side));
            cover.getFieldHolder().load(cover, coverTag);
            covers.add(cover);
        }
        covers.forEach(CoverBehavior::onLoad);
    }
}

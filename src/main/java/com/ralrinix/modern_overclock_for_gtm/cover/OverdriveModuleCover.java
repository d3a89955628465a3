/*
 * A cover that locks a machine to one recipe and keeps it supplied while it is idle. It attaches
 * only to machines with both recipe logic and overclocking, and only if the machine has no
 * overdrive module already. On attach it locks the recipe the machine is running, if any. It also
 * subscribes to server ticks, and it subscribes again on load. While the machine is locked and
 * idle, each tick asks MiOverclocking to consume idle power and resets the efficiency when that
 * fails. OverdriveModuleSupport uses lockRecipe and matchesLockedRecipe to apply the lock to
 * recipe matching.
 */
package com.ralrinix.modern_overclock_for_gtm.cover;

import com.gregtechceu.gtceu.api.capability.ICoverable;
import com.gregtechceu.gtceu.api.cover.CoverBehavior;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.feature.IOverclockMachine;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;
import com.ralrinix.modern_overclock_for_gtm.overclock.MiOverclocking;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class OverdriveModuleCover extends CoverBehavior {

    private static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(
            OverdriveModuleCover.class,
            CoverBehavior.MANAGED_FIELD_HOLDER);

    @Persisted
    private String lockedRecipeId = "";

    /**
     * Server tick handle. It is null until ensureSubscription runs on the server, and it is set
     * back to null on removal.
     */
    private TickableSubscription subscription;

    public OverdriveModuleCover(CoverDefinition definition, ICoverable coverHolder, Direction attachedSide) {
        super(definition, coverHolder, attachedSide);
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    @Override
    public boolean canAttach() {
        MetaMachine machine = MetaMachine.getMachine(coverHolder.getLevel(), coverHolder.getPos());
        if (!(machine instanceof IRecipeLogicMachine) || !(machine instanceof IOverclockMachine)) {
            return false;
        }

        // Scans the covers already on the machine and refuses a second overdrive module.
        return machine.getCoverContainer().getCovers().stream()
                .noneMatch(cover -> cover instanceof OverdriveModuleCover);
    }

    @Override
    public void onAttached(ItemStack itemStack, ServerPlayer player) {
        super.onAttached(itemStack, player);
        // Locks whatever recipe is running at attach time; an idle machine stays unlocked until a
        // recipe is locked later.
        lockCurrentRecipe();
        ensureSubscription();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Subscribes again on load, so a cover restored from a save keeps ticking.
        ensureSubscription();
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Stops the tick callback once the cover leaves the machine.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public boolean isRecipeLocked() {
        return !lockedRecipeId.isEmpty();
    }

    public boolean matchesLockedRecipe(GTRecipe recipe) {
        // With no lock, every recipe matches, including null. With a lock, a null recipe or null
        // id fails; otherwise the ids are compared as strings.
        return !isRecipeLocked() || (recipe != null && recipe.id != null && lockedRecipeId.equals(recipe.id.toString()));
    }

    public void lockRecipe(GTRecipe recipe) {
        // The first lock wins: later calls leave an existing lock alone, and null recipes or ids
        // are ignored.
        if (isRecipeLocked() || recipe == null || recipe.id == null) {
            return;
        }

        lockedRecipeId = recipe.id.toString();
        // Reports the change through onChanged, marks the holder dirty, and requests a block
        // update so the new lock is saved and sent out.
        onChanged();
        coverHolder.markDirty();
        coverHolder.notifyBlockUpdate();
    }

    private void lockCurrentRecipe() {
        MetaMachine machine = MetaMachine.getMachine(coverHolder.getLevel(), coverHolder.getPos());
        if (!(machine instanceof IRecipeLogicMachine recipeMachine)) {
            return;
        }

        RecipeLogic recipeLogic = recipeMachine.getRecipeLogic();
        if (recipeLogic.isWorking()) {
            // Prefers getLastOriginRecipe and falls back to getLastRecipe when it is null; if both
            // are null, lockRecipe does nothing.
            GTRecipe sourceRecipe = recipeLogic.getLastOriginRecipe();
            lockRecipe(sourceRecipe != null ? sourceRecipe : recipeLogic.getLastRecipe());
        }
    }

    private void ensureSubscription() {
        // Only the server side subscribes, so client copies of the cover never tick.
        if (!coverHolder.isRemote()) {
            subscription = coverHolder.subscribeServerTick(subscription, this::tick);
        }
    }

    private void tick() {
        MetaMachine machine = MetaMachine.getMachine(coverHolder.getLevel(), coverHolder.getPos());
        if (!(machine instanceof IRecipeLogicMachine recipeMachine) || !isRecipeLocked()) {
            return;
        }

        RecipeLogic recipeLogic = recipeMachine.getRecipeLogic();
        // A running recipe needs nothing here; only locked machines that sit idle are handled.
        if (recipeLogic.isWorking()) {
            return;
        }

        // When consumeIdlePower returns false, the recipe logic's efficiency is reset through
        // MiOverclocking.
        if (!MiOverclocking.consumeIdlePower(machine)) {
            MiOverclocking.resetEfficiency(recipeLogic);
        }
    }
}

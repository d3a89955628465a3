/*
 * Hooks GregTech's RecipeLogic so that recipes MiOverclocking handles run with its own durations
 * and per-tick energy, and so that the overdrive recipe lock keeps consecutiveRecipes from being
 * cleared. setupRecipe, resetRecipeLogic and onRecipeFinish each snapshot the counter at HEAD when
 * the machine's recipe is locked, and put it back at TAIL if the original method set it to zero.
 * Each working tick is routed through MiOverclocking.prepareTick. On an energy shortfall, the TAIL
 * hook of handleRecipeWorking rolls progress back and leaves the machine waiting. MiOverclocking
 * state is written and read alongside the machine's persisted data.
 */
package com.ralrinix.modern_overclock_for_gtm.mixin;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.ActionResult;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveModuleSupport;
import com.ralrinix.modern_overclock_for_gtm.overclock.MiOverclocking;

import java.util.Iterator;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RecipeLogic.class, remap = false)
public abstract class RecipeLogicMixin {

    /**
     * Progress as it stood before the current MI tick, or -1 when no tick is pending. It is set in
     * the handleTickRecipe redirect, cleared on success, and used to roll progress back after a
     * power failure.
     */
    @Unique
    private int modernOverclockForGtm$progressBeforePowerFailure = -1;

    /**
     * Snapshots of consecutiveRecipes taken at the HEAD of onRecipeFinish, resetRecipeLogic and
     * setupRecipe respectively, only when the recipe is locked. A value of -1 means not locked,
     * and each snapshot is reset to -1 at the matching TAIL.
     */
    @Unique
    private int modernOverclockForGtm$lockedEfficiencyBeforeFinish = -1;

    @Unique
    private int modernOverclockForGtm$lockedEfficiencyBeforeReset = -1;

    @Unique
    private int modernOverclockForGtm$lockedEfficiencyBeforeSetup = -1;

    @Shadow
    protected int progress;

    @Shadow
    protected int duration;

    @Shadow
    protected int consecutiveRecipes;

    @Shadow
    protected GTRecipe lastRecipe;

    @Shadow
    protected int runAttempt;

    @Shadow
    protected int runDelay;

    @Inject(method = "setupRecipe", at = @At("HEAD"), remap = false)
    private void modernOverclockForGtm$rememberLockedEfficiencyBeforeSetup(GTRecipe recipe, CallbackInfo ci) {
        RecipeLogic logic = (RecipeLogic) (Object) this;
        modernOverclockForGtm$lockedEfficiencyBeforeSetup = OverdriveModuleSupport.isRecipeLocked(logic.getMachine())
                ? consecutiveRecipes
                : -1;
    }

    @Inject(method = "setupRecipe", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$startMiRecipe(GTRecipe recipe, CallbackInfo ci) {
        // Only a positive snapshot is restored, so a locked machine whose counter was already 0
        // stays at 0.
        if (modernOverclockForGtm$lockedEfficiencyBeforeSetup > 0 && consecutiveRecipes == 0) {
            consecutiveRecipes = modernOverclockForGtm$lockedEfficiencyBeforeSetup;
        }
        // A lastRecipe equal to the argument means setup accepted this recipe. MiOverclocking then
        // supplies the duration, and a result of 0 or less keeps GregTech's own duration.
        if (lastRecipe == recipe) {
            int miDuration = MiOverclocking.startRecipe((RecipeLogic) (Object) this, recipe, consecutiveRecipes);
            if (miDuration > 0) {
                duration = miDuration;
            }
            OverdriveModuleSupport.lockAcceptedRecipe((RecipeLogic) (Object) this, recipe);
        }
        modernOverclockForGtm$lockedEfficiencyBeforeSetup = -1;
    }

    @Inject(method = "resetRecipeLogic", at = @At("HEAD"), remap = false)
    private void modernOverclockForGtm$rememberLockedEfficiencyBeforeReset(CallbackInfo ci) {
        RecipeLogic logic = (RecipeLogic) (Object) this;
        modernOverclockForGtm$lockedEfficiencyBeforeReset = OverdriveModuleSupport.isRecipeLocked(logic.getMachine())
                ? consecutiveRecipes
                : -1;
    }

    @Inject(method = "resetRecipeLogic", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$restoreLockedEfficiencyAfterReset(CallbackInfo ci) {
        if (modernOverclockForGtm$lockedEfficiencyBeforeReset > 0 && consecutiveRecipes == 0) {
            consecutiveRecipes = modernOverclockForGtm$lockedEfficiencyBeforeReset;
        }
        modernOverclockForGtm$lockedEfficiencyBeforeReset = -1;
    }

    @Inject(method = "onMachineLoad", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$resumeMiRecipe(CallbackInfo ci) {
        // After a load, the saved progress and counter are used to recompute the duration of the
        // recipe still in progress.
        if (lastRecipe != null) {
            int miDuration = MiOverclocking.resumeRecipe((RecipeLogic) (Object) this, lastRecipe, progress, consecutiveRecipes);
            if (miDuration > 0) {
                duration = miDuration;
            }
        }
    }

    @Inject(method = "saveCustomPersistedData", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$saveMiRecipeState(CompoundTag tag, boolean isSync, CallbackInfo ci) {
        MiOverclocking.writeState((RecipeLogic) (Object) this, tag);
    }

    @Inject(method = "loadCustomPersistedData", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$loadMiRecipeState(CompoundTag tag, CallbackInfo ci) {
        MiOverclocking.readState((RecipeLogic) (Object) this, tag);
    }

    @Inject(method = "searchRecipe", at = @At("RETURN"), cancellable = true, remap = false)
    private void modernOverclockForGtm$onlySearchLockedRecipe(CallbackInfoReturnable<Iterator<GTRecipe>> cir) {
        // Every search result iterator is replaced by the one filterLockedRecipes builds from it.
        cir.setReturnValue(OverdriveModuleSupport.filterLockedRecipes(
                (RecipeLogic) (Object) this,
                cir.getReturnValue()
        ));
    }

    @Inject(method = "onRecipeFinish", at = @At("HEAD"), remap = false)
    private void modernOverclockForGtm$rememberLockedEfficiency(CallbackInfo ci) {
        RecipeLogic logic = (RecipeLogic) (Object) this;
        modernOverclockForGtm$lockedEfficiencyBeforeFinish = OverdriveModuleSupport.isRecipeLocked(logic.getMachine())
                ? consecutiveRecipes
                : -1;
    }

    @Inject(method = "onRecipeFinish", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$keepLockedEfficiencyWhenIdle(CallbackInfo ci) {
        // Unlike setup and reset, a snapshot of 0 counts here, and the finished run is added on
        // top. A locked counter of 7 cleared by onRecipeFinish becomes 8, while Integer.MAX_VALUE
        // stays as it is instead of overflowing. markDirty flags the changed counter for saving.
        if (modernOverclockForGtm$lockedEfficiencyBeforeFinish >= 0 && consecutiveRecipes == 0) {
            consecutiveRecipes = modernOverclockForGtm$lockedEfficiencyBeforeFinish == Integer.MAX_VALUE
                    ? Integer.MAX_VALUE
                    : modernOverclockForGtm$lockedEfficiencyBeforeFinish + 1;
            ((RecipeLogic) (Object) this).getMachine().markDirty();
        }
        modernOverclockForGtm$lockedEfficiencyBeforeFinish = -1;
    }

    @Inject(method = "handleRecipeWorking", at = @At("TAIL"), remap = false)
    private void modernOverclockForGtm$keepMiRecipeWaitingForPower(CallbackInfo ci) {
        RecipeLogic logic = (RecipeLogic) (Object) this;
        // Runs after the redirected tick below. When MiOverclocking reports a power failure, both
        // retry counters are zeroed, progress is rolled back and duration is recomputed.
        if (MiOverclocking.consumePowerFailure(logic)) {
            runAttempt = 0;
            runDelay = 0;
            if (modernOverclockForGtm$progressBeforePowerFailure >= 0) {
                // Example: with progress 40 saved before the failed tick, progress goes back to 40
                // and the duration is recomputed from 40 and the current counter.
                progress = modernOverclockForGtm$progressBeforePowerFailure;
                int miDuration = MiOverclocking.remainingDuration(logic, progress, consecutiveRecipes);
                if (miDuration > 0) {
                    duration = miDuration;
                }
            }
            modernOverclockForGtm$progressBeforePowerFailure = -1;
            // A suspended machine is moved to WAITING.
            if (logic.isSuspend()) {
                logic.setStatus(RecipeLogic.Status.WAITING);
            }
        }
    }

    @Redirect(
            method = "handleRecipeWorking",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/gregtechceu/gtceu/api/machine/trait/RecipeLogic;handleTickRecipe(Lcom/gregtechceu/gtceu/api/recipe/GTRecipe;)Lcom/gregtechceu/gtceu/api/recipe/ActionResult;"
            ),
            remap = false
    )
    private ActionResult modernOverclockForGtm$processMiEnergyTick(RecipeLogic logic, GTRecipe activeRecipe) {
        // A null tick means MiOverclocking does not handle this recipe, so the original call runs
        // unchanged.
        MiOverclocking.PreparedTick tick = MiOverclocking.prepareTick(logic, activeRecipe, progress, consecutiveRecipes);
        if (tick == null) {
            return logic.handleTickRecipe(activeRecipe);
        }

        duration = tick.duration();
        // Saved before handleTickRecipe runs, so the TAIL hook can restore it after a power
        // failure.
        modernOverclockForGtm$progressBeforePowerFailure = progress;

        // The tick runs with the prepared recipe instead of activeRecipe.
        ActionResult result = logic.handleTickRecipe(tick.recipe());
        if (result.isSuccess()) {
            MiOverclocking.completeTick(logic, tick.euPerTick());
            modernOverclockForGtm$progressBeforePowerFailure = -1;
        } else {
            // Only a failed EU input counts as a power failure; a failure of any other capability
            // is recorded as a non-power failure.
            boolean powerFailure = result.io() == IO.IN
                    && result.capability() == EURecipeCapability.CAP;
            MiOverclocking.recordTickFailure(logic, powerFailure);
            // A power failure costs one step of consecutiveRecipes. The counter never goes below 0
            // here and is not reduced while the recipe is locked.
            if (powerFailure && consecutiveRecipes > 0
                    && !OverdriveModuleSupport.isRecipeLocked(logic.getMachine())) {
                consecutiveRecipes--;
            }
        }
        return result;
    }
}

// Stand-in for GTCEu: a machine's recipe logic, with the fields and methods that the mixins hook.
package com.gregtechceu.gtceu.api.machine.trait;

import java.util.Collections;
import java.util.Iterator;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.WorkableTieredMachine;
import com.gregtechceu.gtceu.api.recipe.ActionResult;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.OverclockingLogic;
import com.gregtechceu.gtceu.api.recipe.RecipeHelper;

import net.minecraft.nbt.CompoundTag;

public class RecipeLogic {

    public enum Status { IDLE, WORKING, WAITING, SUSPEND }

    private final WorkableTieredMachine machine;
    protected Status status = Status.IDLE;
    protected GTRecipe lastRecipe;
    protected GTRecipe lastOriginRecipe;
    protected int progress;
    protected int duration;
    protected int consecutiveRecipes;
    // A failed tick waits runDelay ticks before the next try, one more for each failure in a row.
    protected int runAttempt;
    protected int runDelay;

    public RecipeLogic(WorkableTieredMachine machine) {
        this.machine = machine;
    }

    public void serverTick() {
        if (runDelay > 0) {
            runDelay--;
            return;
        }
        if (status == Status.IDLE) {
            Iterator<GTRecipe> matches = searchRecipe();
            if (matches.hasNext()) {
                lastOriginRecipe = matches.next();
                setupRecipe(overclock(lastOriginRecipe));
            }
        }
        if (isWorking() || status == Status.WAITING) {
            handleRecipeWorking();
            if (progress >= duration) {
                onRecipeFinish();
            }
        }
    }

    public Iterator<GTRecipe> searchRecipe() {
        // Yields every recipe in the machine's list in order, without matching, or none when no
        // input is left; GTCEu looks up only recipes whose contents the machine can supply.
        return machine.hasInput() ? machine.getRecipes().iterator() : Collections.emptyIterator();
    }

    /** Uses one input and starts the recipe; without one it ends the run of consecutive recipes. */
    public void setupRecipe(GTRecipe recipe) {
        if (machine.consumeInput()) {
            lastRecipe = recipe;
            progress = 0;
            duration = recipe.duration;
            status = Status.WORKING;
        } else {
            lastRecipe = null;
            endRun();
        }
    }

    public void handleRecipeWorking() {
        ActionResult result = handleTickRecipe(lastRecipe);
        if (result.isSuccess()) {
            status = Status.WORKING;
            runAttempt = 0;
            progress++;
        } else {
            status = Status.WAITING;
            runAttempt++;
            runDelay = runAttempt;
        }
    }

    /** Draws the recipe's EU/t, or nothing where too little is stored. */
    public ActionResult handleTickRecipe(GTRecipe recipe) {
        // Only the recipe's EU/t is handled here; GTCEu's handles each tick input and output of
        // the recipe through the machine's handlers.
        long eu = RecipeHelper.getRealEUtWithIO(recipe).getTotalEU();
        IEnergyContainer energy = machine.getEnergyContainer();
        if (energy.getEnergyStored() < eu) {
            return ActionResult.fail(IO.IN, EURecipeCapability.CAP);
        }
        energy.removeEnergy(eu);
        return ActionResult.SUCCESS;
    }

    /** The finish counts as one more consecutive recipe; the same recipe runs again while inputs last. */
    public void onRecipeFinish() {
        consecutiveRecipes++;
        if (machine.hasInput()) {
            setupRecipe(lastRecipe);
        } else {
            endRun();
        }
    }

    private void endRun() {
        status = Status.IDLE;
        progress = 0;
        duration = 0;
        consecutiveRecipes = 0;
    }

    public void resetRecipeLogic() {
        status = Status.IDLE;
        lastRecipe = null;
        lastOriginRecipe = null;
        progress = 0;
        duration = 0;
        consecutiveRecipes = 0;
        runAttempt = 0;
        runDelay = 0;
    }

    /** The stand-in machine ticks its logic itself, so nothing restarts on load. */
    public void onMachineLoad() {}

    public void saveCustomPersistedData(CompoundTag tag, boolean forDrop) {
        tag.m_128359_("status", status.name());
        tag.m_128405_("progress", progress);
        tag.m_128405_("duration", duration);
        tag.m_128405_("consecutiveRecipes", consecutiveRecipes);
        if (lastRecipe != null) {
            tag.m_128359_("lastRecipe", lastRecipe.id.toString());
        }
    }

    public void loadCustomPersistedData(CompoundTag tag) {
        status = Status.valueOf(tag.m_128461_("status"));
        progress = tag.m_128451_("progress");
        duration = tag.m_128451_("duration");
        consecutiveRecipes = tag.m_128451_("consecutiveRecipes");
        for (GTRecipe recipe : machine.getRecipes()) {
            if (recipe.id.toString().equals(tag.m_128461_("lastRecipe"))) {
                lastOriginRecipe = recipe;
                lastRecipe = overclock(recipe);
            }
        }
    }

    private GTRecipe overclock(GTRecipe recipe) {
        return OverclockingLogic.NON_PERFECT_OVERCLOCK
                .getModifier(machine, recipe, machine.getOverclockVoltage(), false).applyModifier(recipe);
    }

    public MetaMachine getMachine() {
        return machine;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isWorking() {
        return status == Status.WORKING;
    }

    public boolean isSuspend() {
        return status == Status.SUSPEND;
    }

    public GTRecipe getLastRecipe() {
        return lastRecipe;
    }

    public GTRecipe getLastOriginRecipe() {
        return lastOriginRecipe;
    }

    public int getProgress() {
        return progress;
    }

    public int getDuration() {
        return duration;
    }

    public int getConsecutiveRecipes() {
        return consecutiveRecipes;
    }
}

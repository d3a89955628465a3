// Stand-in for GTCEu: a machine's energy input, which its recipes draw from.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;

public class NotifiableEnergyContainer implements IEnergyContainer, IRecipeHandler<Long> {

    private final long inputVoltage;
    private final long inputAmperage;
    private long energyStored;

    /**
     * No capacity is kept, so energy stored has no upper bound; GTCEu's container is built with a
     * capacity.
     */
    public NotifiableEnergyContainer(long inputVoltage, long inputAmperage) {
        this.inputVoltage = inputVoltage;
        this.inputAmperage = inputAmperage;
    }

    @Override
    public long getInputVoltage() {
        return inputVoltage;
    }

    @Override
    public long getInputAmperage() {
        return inputAmperage;
    }

    @Override
    public long getEnergyStored() {
        return energyStored;
    }

    public void setEnergyStored(long energyStored) {
        this.energyStored = energyStored;
    }

    @Override
    public long removeEnergy(long amount) {
        long removed = Math.max(0, Math.min(amount, energyStored));
        energyStored -= removed;
        return removed;
    }
}

// Stand-in for GTCEu: an energy store with its input voltage and amperage.
package com.gregtechceu.gtceu.api.capability;

public interface IEnergyContainer {

    long getInputVoltage();

    long getInputAmperage();

    long getEnergyStored();

    long removeEnergy(long amount);
}

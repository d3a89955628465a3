// Stand-in for GTCEu: a machine that overclocks.
package com.gregtechceu.gtceu.api.machine.feature;

public interface IOverclockMachine {

    long getOverclockVoltage();
}

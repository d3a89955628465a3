// Stand-in for GTCEu: an EU/t amount at one amp.
package com.gregtechceu.gtceu.api.recipe.ingredient;

import com.gregtechceu.gtceu.api.capability.recipe.IO;

public record EnergyStack(long voltage) {

    public static final EnergyStack EMPTY = new EnergyStack(0);

    public long getTotalEU() {
        return voltage;
    }

    public record WithIO(EnergyStack stack, IO io) {

        public boolean isInput() {
            return io == IO.IN;
        }

        public long getTotalEU() {
            return stack.getTotalEU();
        }
    }
}

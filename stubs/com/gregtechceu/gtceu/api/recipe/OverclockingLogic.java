// Stand-in for GTCEu: GT's own overclock, which the mod's mixin overwrites.
package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.ingredient.EnergyStack;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;

public interface OverclockingLogic {

    OverclockingLogic NON_PERFECT_OVERCLOCK = new OverclockingLogic() {};

    /** Each step within maxVoltage multiplies the EU/t by 4 and halves the duration. */
    default ModifierFunction getModifier(MetaMachine machine, GTRecipe recipe, long maxVoltage, boolean shouldParallel) {
        return original -> {
            GTRecipe overclocked = original.copy();
            long eut = RecipeHelper.getRealEUtWithIO(original).getTotalEU();
            while (eut > 0 && eut * 4 <= maxVoltage && overclocked.duration > 1) {
                eut *= 4;
                overclocked.duration /= 2;
            }
            EURecipeCapability.putEUContent(overclocked.tickInputs, new EnergyStack(eut));
            return overclocked;
        };
    }
}

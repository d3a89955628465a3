// Stand-in for GTCEu: reads a recipe's energy.
package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.recipe.ingredient.EnergyStack;

public final class RecipeHelper {

    private RecipeHelper() {}

    public static EnergyStack.WithIO getRealEUtWithIO(GTRecipe recipe) {
        // Only inputs read; GTCEu also checks outputs, giving IO.OUT.
        return recipe.tickInputs.get(EURecipeCapability.CAP) instanceof EnergyStack eu
                ? new EnergyStack.WithIO(eu, IO.IN)
                : new EnergyStack.WithIO(EnergyStack.EMPTY, IO.NONE);
    }
}

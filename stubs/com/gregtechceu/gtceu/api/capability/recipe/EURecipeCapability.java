// Stand-in for GTCEu: energy as recipe content.
package com.gregtechceu.gtceu.api.capability.recipe;

import java.util.Map;

import com.gregtechceu.gtceu.api.recipe.ingredient.EnergyStack;

public class EURecipeCapability extends RecipeCapability<EnergyStack> {

    public static final EURecipeCapability CAP = new EURecipeCapability();

    public static void putEUContent(Map<RecipeCapability<?>, Object> contents, EnergyStack eu) {
        contents.put(CAP, eu);
    }
}

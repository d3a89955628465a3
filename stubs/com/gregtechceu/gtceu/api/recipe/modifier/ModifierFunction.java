// Stand-in for GTCEu: a change made to a recipe before it runs.
package com.gregtechceu.gtceu.api.recipe.modifier;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

@FunctionalInterface
public interface ModifierFunction {

    ModifierFunction IDENTITY = recipe -> recipe;

    GTRecipe applyModifier(GTRecipe recipe);
}

// Stand-in for GTCEu: a machine that runs recipes.
package com.gregtechceu.gtceu.api.machine.feature;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

public interface IRecipeLogicMachine {

    RecipeLogic getRecipeLogic();
}

// Stand-in for GTCEu: the outcome of handling a recipe's contents, and what failed.
package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;

public record ActionResult(boolean isSuccess, IO io, RecipeCapability<?> capability) {

    public static final ActionResult SUCCESS = new ActionResult(true, null, null);

    public static ActionResult fail(IO io, RecipeCapability<?> capability) {
        return new ActionResult(false, io, capability);
    }
}

// Stand-in for GTCEu: a recipe with its id, duration and per-tick inputs.
package com.gregtechceu.gtceu.api.recipe;

import java.util.HashMap;
import java.util.Map;

import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;

import net.minecraft.resources.ResourceLocation;

public class GTRecipe {

    public final ResourceLocation id;
    public int duration;
    public final Map<RecipeCapability<?>, Object> tickInputs;

    public GTRecipe(ResourceLocation id, int duration, Map<RecipeCapability<?>, Object> tickInputs) {
        this.id = id;
        this.duration = duration;
        this.tickInputs = tickInputs;
    }

    /** A copy whose duration and contents change without touching this recipe. */
    public GTRecipe copy() {
        return new GTRecipe(id, duration, new HashMap<>(tickInputs));
    }
}

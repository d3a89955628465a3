/*
 * Mixin accessor that exposes a setter for RecipeLogic's protected consecutiveRecipes field,
 * reachable by casting a RecipeLogic to this interface.
 */
package com.ralrinix.modern_overclock_for_gtm.mixin;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = RecipeLogic.class, remap = false)
public interface RecipeLogicAccessor {

    @Accessor("consecutiveRecipes")
    void modernOverclockForGtm$setConsecutiveRecipes(int consecutiveRecipes);
}

/*
 * Replaces the default OverclockingLogic.getModifier so the recipe modifier is built by
 * MiOverclocking.createModifier.
 */
package com.ralrinix.modern_overclock_for_gtm.mixin;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.OverclockingLogic;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.ralrinix.modern_overclock_for_gtm.overclock.MiOverclocking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = OverclockingLogic.class, remap = false)
public interface OverclockingLogicMixin {

    /**
     * The shouldParallel flag is not passed on; only the machine, recipe and EU cap reach
     * createModifier.
     */
    @Overwrite(remap = false)
    default ModifierFunction getModifier(MetaMachine machine,
                                         GTRecipe recipe,
                                         long maxRecipeEu,
                                         boolean shouldParallel) {
        return MiOverclocking.createModifier(machine, recipe, maxRecipeEu);
    }
}

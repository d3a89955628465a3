/*
 * Static helpers that let recipe logic consult the overdrive module on a machine. They check for a
 * lock, lock the accepted recipe, and narrow recipe matches to the locked one. Each helper uses
 * the first OverdriveModuleCover found among the machine's covers. With no cover, they report
 * unlocked, do nothing, or return the matches as given.
 */
package com.ralrinix.modern_overclock_for_gtm.cover;

import com.gregtechceu.gtceu.api.cover.CoverBehavior;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public final class OverdriveModuleSupport {

    private OverdriveModuleSupport() {}

    public static boolean isRecipeLocked(MetaMachine machine) {
        return findCover(machine).map(OverdriveModuleCover::isRecipeLocked).orElse(false);
    }

    public static void lockAcceptedRecipe(RecipeLogic logic, GTRecipe recipe) {
        findCover(logic.getMachine()).ifPresent(cover -> cover.lockRecipe(recipe));
    }

    public static Iterator<GTRecipe> filterLockedRecipes(RecipeLogic logic, Iterator<GTRecipe> matches) {
        Optional<OverdriveModuleCover> cover = findCover(logic.getMachine());
        // With no cover or no lock, the original iterator is returned without being consumed.
        if (cover.isEmpty() || !cover.get().isRecipeLocked()) {
            return matches;
        }

        // Drains the whole iterator at once and keeps only the recipes whose id equals the locked
        // id; the result can be empty.
        List<GTRecipe> lockedMatches = new ArrayList<>();
        while (matches.hasNext()) {
            GTRecipe recipe = matches.next();
            if (cover.get().matchesLockedRecipe(recipe)) {
                lockedMatches.add(recipe);
            }
        }
        return lockedMatches.iterator();
    }

    private static Optional<OverdriveModuleCover> findCover(MetaMachine machine) {
        // Returns the first overdrive module in cover order.
        for (CoverBehavior cover : machine.getCoverContainer().getCovers()) {
            if (cover instanceof OverdriveModuleCover overdriveModule) {
                return Optional.of(overdriveModule);
            }
        }
        return Optional.empty();
    }
}

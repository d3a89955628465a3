package com.ralrinix.modern_overclock_for_gtm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.machine.WorkableTieredMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.OverclockingLogic;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveModuleCover;
import com.ralrinix.modern_overclock_for_gtm.mixin.RecipeLogicAccessor;
import com.ralrinix.modern_overclock_for_gtm.overclock.MiOverclocking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Boot;
import standin.Start;

/** The mod at work, in the start's world with the mixins applied. */
class JobsTest {

    @BeforeAll
    static void boot() throws Exception {
        Boot.boot();
    }

    /** The start's world, its machine holding 100000 EU and the recipe test:plate: 32 EU/t, 100 ticks. */
    static Start world(long voltage, long amperage, int inputs) {
        Start world = new Start();
        world.machine = new WorkableTieredMachine(world.level, world.pos, voltage, amperage);
        world.machine.getRecipes().add(Start.recipe("test:plate", 32, 100));
        world.machine.addInputs(inputs);
        world.machine.getEnergyContainer().setEnergyStored(100000);
        return world;
    }

    static List<Long> ticks(Start world, int count) {
        List<Long> drawn = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            drawn.add(world.tick());
        }
        return drawn;
    }

    static void setEfficiency(RecipeLogic logic, int consecutiveRecipes) {
        ((RecipeLogicAccessor) logic).modernOverclockForGtm$setConsecutiveRecipes(consecutiveRecipes);
    }

    @Test
    void gtOverclockReplaced() {
        Start world = world(512, 1, 1);
        assertSame(ModifierFunction.IDENTITY, OverclockingLogic.NON_PERFECT_OVERCLOCK.getModifier(world.machine, null, 512, false));
        // GT's own overclock would run it at 512 EU/t for 25 ticks.
        assertEquals(List.of(32L), ticks(world, 1));
        assertEquals(100, world.machine.getRecipeLogic().getDuration());
    }

    @Test
    void energyBudgetRun() {
        // 128 V x 4 A: a 512 EU/t power limit.
        Start world = world(128, 4, 2);
        RecipeLogic logic = world.machine.getRecipeLogic();
        setEfficiency(logic, 300);
        assertEquals(List.of(512L, 512L, 512L, 512L, 512L, 512L, 128L), ticks(world, 7));
        assertEquals(301, logic.getConsecutiveRecipes());
        // A slow recipe: the first finished run doubles the EU/t of the next.
        world.machine.getRecipes().set(0, Start.recipe("test:slow", 1, 600));
        world.machine.addInputs(2);
        logic.resetRecipeLogic();
        ticks(world, 600);
        assertEquals(List.of(1, 300), List.of(logic.getConsecutiveRecipes(), logic.getDuration()));
    }

    @Test
    void powerFailure() {
        Start world = world(512, 1, 1);
        RecipeLogic logic = world.machine.getRecipeLogic();
        setEfficiency(logic, 2);
        ticks(world, 2);
        world.machine.getEnergyContainer().setEnergyStored(10);
        // Each failed tick costs a step, down to 0 and no further.
        ticks(world, 2);
        assertEquals(0, logic.getConsecutiveRecipes());
        assertEquals(List.of(0L), ticks(world, 1));
        assertEquals(List.of(RecipeLogic.Status.WAITING, 2, 0), List.of(logic.getStatus(), logic.getProgress(), logic.getConsecutiveRecipes()));
        // The retry comes on the next tick once power is back.
        world.machine.getEnergyContainer().setEnergyStored(100000);
        assertEquals(List.of(32L), ticks(world, 1));
        assertEquals(3, logic.getProgress());
    }

    @Test
    void saveAndLoad() {
        Start world = world(512, 1, 1);
        ticks(world, 10);
        setEfficiency(world.machine.getRecipeLogic(), 300);
        assertEquals(320, world.machine.save().m_128469_("recipeLogic").m_128454_("modern_overclock_for_gtm.used_energy"));
        world.reload();
        // 2880 EU left at 512 EU/t: 6 more ticks after the 10 done.
        assertEquals(16, world.machine.getRecipeLogic().getDuration());
        assertEquals(List.of(512L, 512L, 512L, 512L, 512L, 320L, 0L), ticks(world, 7));
    }

    @Test
    void publicCalculation() {
        assertEquals(new MiOverclocking.Result(3200, 512, 7), MiOverclocking.calculate(32, 100, 300, 512));
        assertThrows(IllegalArgumentException.class, () -> MiOverclocking.calculate(0, 100, 0, 512));
        assertThrows(IllegalArgumentException.class, () -> MiOverclocking.calculate(32, 0, 0, 512));
        assertThrows(IllegalArgumentException.class, () -> MiOverclocking.calculate(32, 100, 0, 31));
    }


    /** Whether the click with a cell of the fluid was consumed, and what the cell holds after. */
    private static List<Object> click(Start world, String fluid, int mB) {
        boolean consumed = world.click(fluid, mB, 1).isCanceled();
        return List.of(consumed, world.player.m_21120_(InteractionHand.MAIN_HAND).getFluid().getAmount());
    }

    @Test
    void lubricant() {
        Start world = world(512, 1, 1);
        RecipeLogic logic = world.machine.getRecipeLogic();
        assertEquals(List.of(false, 60), click(world, "gtceu:lubricant", 60));
        world.tick();
        assertEquals(List.of(true, 0), click(world, "gtceu:lubricant", 60));
        assertEquals(2, logic.getConsecutiveRecipes());
        // Two cells of 10 mB add nothing: neither is emptied nor stowed.
        world.click("gtceu:lubricant", 10, 2);
        assertEquals(List.of(), world.player.m_150109_().f_35974_);
        assertEquals(List.of(false, 100), click(world, "minecraft:water", 100));
        // 32 EU/t x 100 ticks reaches 512 EU/t at 90 steps: 88 more take 2200 mB.
        assertEquals(List.of(true, 800), click(world, "gtceu:lubricant", 3000));
        assertEquals(90, logic.getConsecutiveRecipes());
        assertEquals(List.of(false, 500), click(world, "gtceu:lubricant", 500));
        world.tick();
        assertEquals(8, logic.getDuration());
    }

    @Test
    void overdriveModule() {
        Start world = world(512, 1, 2);
        RecipeLogic logic = world.machine.getRecipeLogic();
        world.tick();
        assertEquals(InteractionResult.SUCCESS, world.useCoverItem());
        assertEquals(InteractionResult.PASS, world.useCoverItem());
        assertEquals(1, world.machine.getCovers().size());
        // Locked, a power failure costs no step and a reset keeps the efficiency.
        setEfficiency(logic, 5);
        world.machine.getEnergyContainer().setEnergyStored(0);
        world.tick();
        logic.resetRecipeLogic();
        assertEquals(5, logic.getConsecutiveRecipes());
        // The search returns only the locked recipe, also after a reload.
        world.machine.getRecipes().add(0, Start.recipe("test:other", 16, 10));
        world.reload();
        world.machine.getEnergyContainer().setEnergyStored(100000);
        world.tick();
        logic = world.machine.getRecipeLogic();
        assertEquals("test:plate", logic.getLastRecipe().id.toString());
        // A setup without an input left keeps it too.
        logic.setupRecipe(logic.getLastRecipe());
        assertEquals(5, logic.getConsecutiveRecipes());
    }

    @Test
    void overdriveModuleOnIdleMachine() {
        Start world = world(512, 1, 1);
        RecipeLogic logic = world.machine.getRecipeLogic();
        world.useCoverItem();
        assertFalse(((OverdriveModuleCover) world.machine.getCovers().get(0)).isRecipeLocked());
        // It locks the next recipe; finishing keeps the efficiency, plus one.
        setEfficiency(logic, 300);
        ticks(world, 7);
        assertEquals(List.of(RecipeLogic.Status.IDLE, 301), List.of(logic.getStatus(), logic.getConsecutiveRecipes()));
        assertTrue(((OverdriveModuleCover) world.machine.getCovers().get(0)).isRecipeLocked());
        // Idle: a quarter of 512 EU/t a tick, all or nothing.
        world.machine.getEnergyContainer().setEnergyStored(200);
        assertEquals(List.of(128L, 0L), ticks(world, 2));
        assertEquals(0, logic.getConsecutiveRecipes());
    }

    private static List<String> jade(Start world) {
        return world.jade().stream().map(line -> line.getString() + (line.getStyle() == null ? "" : " " + line.getStyle())).toList();
    }

    @Test
    void jadeTooltip() {
        Start world = world(512, 1, 1);
        assertEquals(List.of(), jade(world));
        setEfficiency(world.machine.getRecipeLogic(), 300);
        world.tick();
        assertEquals(List.of("Consecutive recipes: 300", "Speed multiplier: 16.00x"), jade(world));
        world.useCoverItem();
        world.machine.getRecipeLogic().resetRecipeLogic();
        assertEquals(List.of("Locked recipe RED", "Consecutive recipes: 300", "Speed multiplier: 16.00x"), jade(world));
    }
}

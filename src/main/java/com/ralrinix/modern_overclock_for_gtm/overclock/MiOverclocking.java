/*
 * Runs GregTech recipes on a fixed EU budget instead of a fixed duration. Each run gets a total of
 * base EU/t × duration, and each tick draws an EU/t that rises with efficiency ticks, capped by
 * the machine's input power, so the duration becomes completed progress plus the ticks needed to
 * spend what is left. Per-logic state lives in two weak maps keyed by RecipeLogic: ACTIVE_RECIPES
 * holds the budget and energy used, and LOADED_ENERGY holds used energy read from NBT until a
 * resume claims it. The expected order is startRecipe, or readState then resumeRecipe, followed
 * each tick by prepareTick and then completeTick or recordTickFailure.
 */
package com.ralrinix.modern_overclock_for_gtm.overclock;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IOverclockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeHelper;
import com.gregtechceu.gtceu.api.recipe.ingredient.EnergyStack;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.ralrinix.modern_overclock_for_gtm.mixin.RecipeLogicAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;

public final class MiOverclocking {

    /**
     * Divisor of the efficiency bonus: each efficiency tick adds totalEnergy / 600 EU/t, so 600
     * ticks add a whole budget per tick. It also bounds the scan in getMaxEfficiencyTicks.
     */
    public static final long EFFICIENCY_RAMP_TICKS = 600;
    /**
     * Weak keys let an entry vanish once its RecipeLogic is garbage collected. The synchronized
     * wrapper guards single calls only, not get-then-modify sequences.
     */
    private static final Map<RecipeLogic, RuntimeState> ACTIVE_RECIPES =
        Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Used energy read by readState, waiting for resumeRecipe; startRecipe drops it so a fresh run
     * never inherits it.
     */
    private static final Map<RecipeLogic, Long> LOADED_ENERGY =
        Collections.synchronizedMap(new WeakHashMap<>());
    private static final String USED_ENERGY_NBT_KEY = "modern_overclock_for_gtm.used_energy";

    private MiOverclocking() {}

    // MI recipes manage their own EU budget, so the modifier leaves the recipe unchanged.
    public static ModifierFunction createModifier(
            MetaMachine machine, GTRecipe recipe, long maxRecipeEu) {
        return ModifierFunction.IDENTITY;
    }

    /**
     * Fresh start: zero completed ticks and no restored energy.
     */
    public static int startRecipe(RecipeLogic logic, GTRecipe recipe, int efficiencyTicks) {
        LOADED_ENERGY.remove(logic);
        return startRecipe(logic, recipe, 0, efficiencyTicks, false);
    }

    /**
     * Restores used energy from LOADED_ENERGY when present; otherwise estimates it as progress ×
     * the current EU/t.
     */
    public static int resumeRecipe(
            RecipeLogic logic, GTRecipe recipe, int progress, int efficiencyTicks) {
        return startRecipe(logic, recipe, progress, efficiencyTicks, true);
    }

    /**
     * Returns -1 and forgets the logic when the recipe can't run on a budget; otherwise returns
     * the total duration in ticks.
     */
    private static int startRecipe(
            RecipeLogic logic,
            GTRecipe recipe,
            int completedTicks,
            int efficiencyTicks,
            boolean restoring) {
        if (!(logic.getMachine() instanceof IOverclockMachine overclockMachine)) {
            ACTIVE_RECIPES.remove(logic);
            return -1;
        }

        EnergyStack.WithIO energy = RecipeHelper.getRealEUtWithIO(recipe);
        // Only recipes that consume EU, with positive duration and total EU, take part.
        if (!energy.isInput() || recipe.duration <= 0 || energy.getTotalEU() <= 0) {
            ACTIVE_RECIPES.remove(logic);
            return -1;
        }

        long baseRecipeEu = energy.getTotalEU();
        // totalEnergy saturates at Long.MAX_VALUE; for example 32 EU/t over 200 ticks gives a 6400
        // EU budget.
        Source source = new Source(baseRecipeEu, saturatedMultiply(baseRecipeEu, recipe.duration),
            getMachinePowerLimit(logic.getMachine(), overclockMachine));

        // The machine must be able to supply at least the base recipe EU/t.
        if (source.maxRecipeEu() < source.baseRecipeEu()) {
            ACTIVE_RECIPES.remove(logic);
            return -1;
        }

        Result result = calculate(source, efficiencyTicks);
        RuntimeState state = new RuntimeState(source);
        // -1 marks "no restored value", since any real used energy is at least 0.
        long restoredEnergy = restoring ? LOADED_ENERGY.getOrDefault(logic, -1L) : -1L;
        // Clamped to the budget. For example, 50 completed ticks at 32 EU/t count as 1600 EU used.
        state.usedEnergy = restoredEnergy >= 0
            ? Math.min(source.totalEnergy(), restoredEnergy)
            : Math.min(source.totalEnergy(),
                saturatedMultiply(Math.max(0, completedTicks), result.euPerTick()));
        ACTIVE_RECIPES.put(logic, state);

        // The returned total duration includes the progress ticks already completed.
        long remainingEnergy = source.totalEnergy() - state.usedEnergy;
        // With the budget spent, the run ends at the ticks already done.
        if (remainingEnergy <= 0) {
            return Math.max(0, completedTicks);
        }
        // For example, 6400 total, 1600 used, 64 EU/t: 50 + ceil(4800 / 64) = 125 ticks.
        return saturatedInt(saturatedAdd(Math.max(0, completedTicks),
            ceilDiv(remainingEnergy, result.euPerTick())));
    }

    /**
     * Returns null when the logic isn't tracked or its budget is spent. The last tick charges only
     * what remains: with 40 EU left at 64 EU/t it asks 40 EU, and the duration becomes progress +
     * 1.
     */
    public static PreparedTick prepareTick(
            RecipeLogic logic, GTRecipe activeRecipe, int progress, int efficiencyTicks) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state == null) {
            return null;
        }

        long remainingEnergy = state.source.totalEnergy() - state.usedEnergy;
        if (remainingEnergy <= 0) {
            return null;
        }

        Result result = calculate(state.source, efficiencyTicks);
        long euForTick = Math.min(result.euPerTick(), remainingEnergy);
        int duration = saturatedInt(saturatedAdd(progress,
            ceilDiv(remainingEnergy, result.euPerTick())));

        GTRecipe tickRecipe = activeRecipe.copy();
        // The per-tick EU input is set to this tick's draw, so the machine is charged euForTick
        // rather than the recipe's original EU/t.
        EURecipeCapability.putEUContent(tickRecipe.tickInputs, new EnergyStack(euForTick));
        return new PreparedTick(tickRecipe, euForTick, duration);
    }

    /**
     * Adds the EU actually spent, clamped to the budget; a successful tick also clears any
     * recorded power failure.
     */
    public static void completeTick(RecipeLogic logic, long euUsed) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state != null) {
            state.usedEnergy = Math.min(state.source.totalEnergy(), saturatedAdd(state.usedEnergy, euUsed));
            state.lastTickWasPowerFailure = false;
        }
    }

    /**
     * True only while the last start or resume accepted this logic.
     */
    public static boolean isMiRecipe(RecipeLogic logic) {
        return ACTIVE_RECIPES.containsKey(logic);
    }

    /**
     * How many more efficiency ticks would still raise EU/t: the cap from getMaxEfficiencyTicks
     * minus the current consecutive count, floored at 0, or 0 when untracked.
     */
    public static int getEfficiencyTickRoom(RecipeLogic logic) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state == null) {
            return 0;
        }
        int maxEfficiencyTicks = getMaxEfficiencyTicks(state.source);
        return Math.max(0, maxEfficiencyTicks - logic.getConsecutiveRecipes());
    }

    /**
     * Adds at most the remaining room, saturating at Integer.MAX_VALUE, and marks the machine
     * dirty so the new count is saved; returns the ticks actually added.
     */
    public static int addEfficiencyTicks(RecipeLogic logic, int requestedTicks) {
        if (requestedTicks <= 0) {
            return 0;
        }
        int addedTicks = Math.min(requestedTicks, getEfficiencyTickRoom(logic));
        if (addedTicks > 0) {
            int current = logic.getConsecutiveRecipes();
            ((RecipeLogicAccessor) logic).modernOverclockForGtm$setConsecutiveRecipes(
                current > Integer.MAX_VALUE - addedTicks ? Integer.MAX_VALUE : current + addedTicks);
            logic.getMachine().markDirty();
        }
        return addedTicks;
    }

    public static void resetEfficiency(RecipeLogic logic) {
        ((RecipeLogicAccessor) logic).modernOverclockForGtm$setConsecutiveRecipes(0);
        logic.getMachine().markDirty();
    }

    /**
     * Idle upkeep costs a quarter of the power limit rounded up (128 → 32). It returns false with
     * no power limit or when the total stored is short. The total is checked before anything is
     * removed, so a short supply drains nothing.
     */
    public static boolean consumeIdlePower(MetaMachine machine) {
        long powerLimit = getMachinePowerLimit(machine);
        if (powerLimit <= 0) {
            return false;
        }

        long cost = ceilDiv(powerLimit, 4);
        List<IEnergyContainer> inputs = getInputEnergyContainers(machine);
        long stored = 0;
        for (IEnergyContainer container : inputs) {
            stored = saturatedAdd(stored, container.getEnergyStored());
        }
        if (stored < cost) {
            return false;
        }

        long remaining = cost;
        for (IEnergyContainer container : inputs) {
            if (remaining <= 0) {
                break;
            }
            long removed = container.removeEnergy(Math.min(remaining, container.getEnergyStored()));
            // Negative returns are ignored, and containers are drained in list order until the
            // cost is met.
            remaining -= Math.max(0, removed);
        }
        // True only if the whole cost was removed.
        return remaining == 0;
    }

    public static long getMachinePowerLimit(MetaMachine machine) {
        if (!(machine instanceof IOverclockMachine overclockMachine)) {
            return 0;
        }
        return getMachinePowerLimit(machine, overclockMachine);
    }

    /**
     * speedMultiplier is EU/t over base EU/t: 64 against 32 gives 2.0. With a fixed budget,
     * duration shrinks by the same factor.
     */
    public static Optional<OverclockStatus> getStatus(
            RecipeLogic logic, int consecutiveRecipes) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state == null) {
            return Optional.empty();
        }
        Result result = calculate(state.source, consecutiveRecipes);
        double speedMultiplier = (double) result.euPerTick() / state.source.baseRecipeEu();
        return Optional.of(new OverclockStatus(Math.max(0, consecutiveRecipes), speedMultiplier));
    }

    /**
     * Same formula as startRecipe, but using the given efficiency ticks; -1 when the logic isn't
     * tracked.
     */
    public static int remainingDuration(RecipeLogic logic, int progress, int efficiencyTicks) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state == null) {
            return -1;
        }
        long remainingEnergy = state.source.totalEnergy() - state.usedEnergy;
        if (remainingEnergy <= 0) {
            return progress;
        }
        return saturatedInt(saturatedAdd(progress,
            ceilDiv(remainingEnergy, calculate(state.source, efficiencyTicks).euPerTick())));
    }

    /**
     * Saves used energy only for tracked logic, so readState finds no key for a run that wasn't on
     * a budget.
     */
    public static void writeState(RecipeLogic logic, CompoundTag tag) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state != null) {
            tag.m_128356_(USED_ENERGY_NBT_KEY, state.usedEnergy);
        }
    }

    /**
     * The value is only parked here; resumeRecipe applies it against the recipe's budget.
     */
    public static void readState(RecipeLogic logic, CompoundTag tag) {
        if (tag.m_128441_(USED_ENERGY_NBT_KEY)) {
            LOADED_ENERGY.put(logic, tag.m_128454_(USED_ENERGY_NBT_KEY));
        }
    }

    /**
     * Ignored for untracked logic; completeTick clears the flag again.
     */
    public static void recordTickFailure(RecipeLogic logic, boolean powerFailure) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state != null) {
            state.lastTickWasPowerFailure = powerFailure;
        }
    }

    /**
     * Read-and-clear: each recorded power failure is reported once.
     */
    public static boolean consumePowerFailure(RecipeLogic logic) {
        RuntimeState state = ACTIVE_RECIPES.get(logic);
        if (state != null && state.lastTickWasPowerFailure) {
            state.lastTickWasPowerFailure = false;
            return true;
        }
        return false;
    }

    /**
     * Public entry that validates input and throws IllegalArgumentException for non-positive EU or
     * duration, or a limit below base EU/t.
     */
    public static Result calculate(
            long baseRecipeEu, int baseDuration, int efficiencyTicks, long maxRecipeEu) {
        if (baseRecipeEu <= 0 || baseDuration <= 0 || maxRecipeEu < baseRecipeEu) {
            throw new IllegalArgumentException("Invalid MI overclock parameters");
        }
        return calculate(new Source(baseRecipeEu,
            saturatedMultiply(baseRecipeEu, baseDuration), maxRecipeEu), efficiencyTicks);
    }

    /**
     * EU/t = min(total, base + total × ticks / 600, limit). For example, base 32, total 6400, 60
     * ticks: bonus 640, desired 672; with limit 512 the result is 512 EU/t and duration ceil(6400
     * / 512) = 13. Capping at total keeps the duration at least 1 tick.
     */
    private static Result calculate(Source source, int efficiencyTicks) {
        // Multiplying before dividing keeps the fraction; overflow saturates instead of wrapping.
        long efficiencyBonus = saturatedMultiply(source.totalEnergy(), Math.max(0, efficiencyTicks));
        efficiencyBonus /= EFFICIENCY_RAMP_TICKS;

        long desiredEu = saturatedAdd(source.baseRecipeEu(), efficiencyBonus);
        long euPerTick = Math.min(source.totalEnergy(), Math.min(desiredEu, source.maxRecipeEu()));
        return new Result(source.totalEnergy(), euPerTick,
            saturatedInt(ceilDiv(source.totalEnergy(), euPerTick)));
    }

    /**
     * Returns the smallest tick count whose EU/t reaches min(total, limit), or 600 if none below
     * 600 does. With base 32, total 6400 and limit 512 this is 45, since 6400 × 45 / 600 = 480 and
     * 32 + 480 = 512. It returns 0 when base already meets the cap.
     */
    private static int getMaxEfficiencyTicks(Source source) {
        long maxEuPerTick = Math.min(source.totalEnergy(), source.maxRecipeEu());
        for (int ticks = 0; ticks < EFFICIENCY_RAMP_TICKS; ticks++) {
            if (calculate(source, ticks).euPerTick() >= maxEuPerTick) {
                return ticks;
            }
        }
        return (int) EFFICIENCY_RAMP_TICKS;
    }

    /**
     * Sums voltage × amperage over all input energy containers; two 128 V, 2 A hatches give 512.
     * It falls back to the machine's overclock voltage when the sum is 0.
     */
    private static long getMachinePowerLimit(
            MetaMachine machine, IOverclockMachine overclockMachine) {
        long powerLimit = 0;
        for (IEnergyContainer container : getInputEnergyContainers(machine)) {
            powerLimit = saturatedAdd(powerLimit,
                saturatedMultiply(container.getInputVoltage(), container.getInputAmperage()));
        }
        return powerLimit > 0 ? powerLimit : overclockMachine.getOverclockVoltage();
    }

    /**
     * An identity set keeps a container exposed under both IN and BOTH from being counted twice; a
     * machine that isn't a capability holder has no containers.
     */
    private static List<IEnergyContainer> getInputEnergyContainers(MetaMachine machine) {
        if (!(machine instanceof IRecipeCapabilityHolder holder)) {
            return Collections.emptyList();
        }
        Set<IEnergyContainer> containers = Collections.newSetFromMap(new IdentityHashMap<>());
        addInputEnergyContainers(containers, holder, IO.IN);
        addInputEnergyContainers(containers, holder, IO.BOTH);
        return new ArrayList<>(containers);
    }

    private static void addInputEnergyContainers(
            Set<IEnergyContainer> containers, IRecipeCapabilityHolder holder, IO io) {
        for (IRecipeHandler<?> handler : holder.getCapabilitiesFlat(io, EURecipeCapability.CAP)) {
            if (handler instanceof IEnergyContainer container) {
                containers.add(container);
            }
        }
    }

    /**
     * Ceiling division for positive dividend and divisor; callers check the dividend first. For
     * example, ceilDiv(4800, 64) = 1 + 4799 / 64 = 75.
     */
    private static long ceilDiv(long dividend, long divisor) {
        return 1L + (dividend - 1L) / divisor;
    }

    /**
     * Clamps to Long.MAX_VALUE for non-negative inputs; the zero check also avoids dividing by
     * zero below.
     */
    private static long saturatedMultiply(long first, long second) {
        if (first == 0 || second == 0) {
            return 0;
        }
        if (first > Long.MAX_VALUE / second) {
            return Long.MAX_VALUE;
        }
        return first * second;
    }

    /**
     * Clamps at Long.MAX_VALUE when adding a non-negative value would overflow.
     */
    private static long saturatedAdd(long first, long second) {
        if (first > Long.MAX_VALUE - second) {
            return Long.MAX_VALUE;
        }
        return first + second;
    }

    /**
     * Clamps tick counts to the int range used for durations.
     */
    private static int saturatedInt(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
    }

    /**
     * duration is the ticks needed to spend totalEnergy at euPerTick.
     */
    public record Result(long totalEnergy, long euPerTick, int duration) {}

    public record OverclockStatus(int consecutiveRecipes, double speedMultiplier) {}

    /**
     * euPerTick is this tick's draw, and duration is the projected total including progress.
     */
    public record PreparedTick(GTRecipe recipe, long euPerTick, int duration) {}

    /**
     * Fixed for one run: base EU/t, total budget and the power limit at start.
     */
    private record Source(long baseRecipeEu, long totalEnergy, long maxRecipeEu) {}

    /**
     * Mutable per-run state: the budget consumed so far and whether the last tick failed for lack
     * of power.
     */
    private static final class RuntimeState {
        private final Source source;
        private long usedEnergy;
        private boolean lastTickWasPowerFailure;

        private RuntimeState(Source source) {
            this.source = source;
        }
    }
}

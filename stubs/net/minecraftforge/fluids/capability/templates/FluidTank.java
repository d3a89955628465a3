// Stand-in for Forge: a tank of one capacity that takes only fluids its validator accepts.
package net.minecraftforge.fluids.capability.templates;

import java.util.function.Predicate;

import net.minecraftforge.fluids.FluidStack;

public class FluidTank {

    private final int capacity;
    private final Predicate<FluidStack> validator;
    private int amount;

    public FluidTank(int capacity, Predicate<FluidStack> validator) {
        this.capacity = capacity;
        this.validator = validator;
    }

    /** Returns what the tank takes of the stack; only an executed fill keeps it. */
    public int fill(FluidStack stack, boolean execute) {
        int filled = validator.test(stack) ? Math.min(capacity - amount, stack.getAmount()) : 0;
        if (execute) {
            amount += filled;
        }
        return filled;
    }

    public int getFluidAmount() {
        return amount;
    }
}

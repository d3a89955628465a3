// Stand-in for Forge: the outcome of a fluid container action and the container after it.
package net.minecraftforge.fluids;

import net.minecraft.world.item.ItemStack;

public class FluidActionResult {

    public static final FluidActionResult FAILURE = new FluidActionResult(null);

    private final ItemStack result;

    public FluidActionResult(ItemStack result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return result != null;
    }

    public ItemStack getResult() {
        return result;
    }
}

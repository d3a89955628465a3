// Stand-in for Minecraft: one item, and the fluid it holds where it is a fluid container.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fluids.FluidStack;

public class ItemStack {

    private final Item item;
    private final FluidStack fluid;

    public ItemStack(ItemLike item) {
        this(item, null);
    }

    public ItemStack(ItemLike item, FluidStack fluid) {
        this.item = (Item) item;
        this.fluid = fluid;
    }

    public Item getItem() {
        return item;
    }

    public FluidStack getFluid() {
        return fluid;
    }
}

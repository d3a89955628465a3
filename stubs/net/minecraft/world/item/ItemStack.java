// Stand-in for Minecraft: a stack of one item, and the fluid each holds where it is a fluid container.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fluids.FluidStack;

public class ItemStack {

    private final Item item;
    private final FluidStack fluid;
    private final int count;

    public ItemStack(ItemLike item) {
        this(item, null, 1);
    }

    public ItemStack(ItemLike item, FluidStack fluid, int count) {
        this.item = (Item) item;
        this.fluid = fluid;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    public int m_41613_() { // getCount
        return count;
    }
}

// Stand-in for Forge: the registries of items and fluids.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public final class ForgeRegistries {

    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<Fluid> FLUIDS = new ForgeRegistry<>();

    private ForgeRegistries() {}
}

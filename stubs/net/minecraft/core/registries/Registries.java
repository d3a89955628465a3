// Stand-in for Minecraft: the vanilla registries the mod registers into.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;

public final class Registries {

    public static final ForgeRegistry<CreativeModeTab> f_279569_ = new ForgeRegistry<>(); // CREATIVE_MODE_TAB

    private Registries() {}
}

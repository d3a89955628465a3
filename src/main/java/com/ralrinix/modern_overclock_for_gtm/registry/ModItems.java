/*
 * Registers a single item and a creative tab through two deferred registers, then gives that item
 * cover-placing behavior once mod loading completes. Callers must pass the mod event bus to
 * register, which hooks up both registers and the load-complete listener.
 */
package com.ralrinix.modern_overclock_for_gtm.registry;

import com.gregtechceu.gtceu.api.item.ComponentItem;
import com.gregtechceu.gtceu.common.item.CoverPlaceBehavior;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveCovers;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "modern_overclock_for_gtm");
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.f_279569_, "modern_overclock_for_gtm");

    /**
     * Starts with no components; cover placement is attached only later, in attachCoverBehavior.
     */
    public static final RegistryObject<Item> OVERDRIVE_MODULE = ITEMS.register("overdrive_module",
            () -> ComponentItem.create(new Item.Properties()));

    /**
     * The nested lambdas read OVERDRIVE_MODULE only when the tab invokes them, not while this
     * field initializes, so the item need not exist yet here.
     */
    private static final RegistryObject<CreativeModeTab> TAB = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.modern_overclock_for_gtm"))
            .m_257737_(() -> new ItemStack(OVERDRIVE_MODULE.get()))
            .m_257501_((parameters, output) -> output.m_246326_(OVERDRIVE_MODULE.get()))
            .m_257652_());

    private ModItems() {
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
        CREATIVE_TABS.register(eventBus);
        eventBus.addListener(ModItems::attachCoverBehavior);
    }

    private static void attachCoverBehavior(FMLLoadCompleteEvent event) {
        // enqueueWork defers the attachment to the main thread instead of the parallel loading
        // thread delivering this event.
        event.enqueueWork(() -> {
            Item item = OVERDRIVE_MODULE.get();
            // If the registered item is not a ComponentItem, nothing is attached and the item
            // cannot place the cover.
            if (item instanceof ComponentItem component) {
                component.attachComponents(new CoverPlaceBehavior(OverdriveCovers.overdriveModule()));
            }
        });
    }
}

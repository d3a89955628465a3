/*
 * Sets up the mod when it is constructed. It takes the mod event bus, registers the mod's items on
 * it, and adds a listener that passes the cover registry event to OverdriveCovers.
 */
package com.ralrinix.modern_overclock_for_gtm;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveCovers;
import com.ralrinix.modern_overclock_for_gtm.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ModernOverclockForGtm.MOD_ID)
public final class ModernOverclockForGtm {

    public static final String MOD_ID = "modern_overclock_for_gtm";
    public static final Logger LOGGER = LogManager.getLogger();

    public ModernOverclockForGtm() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modEventBus);
        // The generic listener is keyed on CoverDefinition, so only the registry event for cover
        // definitions reaches registerCovers.
        modEventBus.addGenericListener(CoverDefinition.class, this::registerCovers);
        LOGGER.info("Modern Overclock for GTM loaded");

    }

    private void registerCovers(GTCEuAPI.RegisterEvent<ResourceLocation, CoverDefinition> event) {
        OverdriveCovers.register(event);
    }

}

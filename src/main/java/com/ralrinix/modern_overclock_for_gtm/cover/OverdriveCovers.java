/*
 * Builds the overdrive module cover definition and registers it with the cover registry. The
 * definition is kept in a static field so other code can fetch it later through overdriveModule().
 */
package com.ralrinix.modern_overclock_for_gtm.cover;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.client.renderer.cover.SimpleCoverRenderer;
import com.ralrinix.modern_overclock_for_gtm.ModernOverclockForGtm;

import net.minecraft.resources.ResourceLocation;

public final class OverdriveCovers {

    private static CoverDefinition overdriveModule;

    private OverdriveCovers() {}

    public static void register(GTCEuAPI.RegisterEvent<ResourceLocation, CoverDefinition> event) {
        // If the registry event fires again, this returns early, so the definition is created and
        // registered at most once per run.
        if (overdriveModule != null) {
            return;
        }

        ResourceLocation id = new ResourceLocation(ModernOverclockForGtm.MOD_ID, "overdrive_module");
        overdriveModule = new CoverDefinition(
                id,
                OverdriveModuleCover::new,
                () -> () -> new SimpleCoverRenderer(
                        new ResourceLocation(ModernOverclockForGtm.MOD_ID, "block/cover/overdrive_module")));
        event.register(id, overdriveModule);
    }

    /**
     * Throws IllegalStateException if it is called before register has stored the definition.
     */
    public static CoverDefinition overdriveModule() {
        if (overdriveModule == null) {
            throw new IllegalStateException("Overdrive module cover was requested before GTM registration");
        }

        return overdriveModule;
    }
}

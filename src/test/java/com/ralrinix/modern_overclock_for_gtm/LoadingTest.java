package com.ralrinix.modern_overclock_for_gtm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveCovers;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveModuleCover;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Boot;
import standin.Start;

class LoadingTest {

    private static final ResourceLocation MODULE = new ResourceLocation("modern_overclock_for_gtm:overdrive_module");
    /**
     * Filled only while boot() runs, so modLoads searches what the boot printed and nothing the
     * tests print.
     */
    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();

    @BeforeAll
    static void boot() throws Exception {
        // Before GTCEu's cover event the definition is not there to hand out.
        assertThrows(IllegalStateException.class, OverdriveCovers::overdriveModule);
        PrintStream out = System.out;
        // Autoflush is on, so each println reaches the buffer at once. The finally below restores
        // the old stream even if the boot throws.
        System.setOut(new PrintStream(CONSOLE, true));
        try {
            Boot.boot();
        } finally {
            System.setOut(out);
        }
    }

    @Test
    void modLoads() {
        assertTrue(CONSOLE.toString().contains("Modern Overclock for GTM loaded"));
    }

    @Test
    void itemAndCreativeTab() {
        CreativeModeTab tab = Registries.f_279569_.getValue(new ResourceLocation("modern_overclock_for_gtm:main"));
        assertEquals("Modern Overclock for GTM", tab.getDisplayName().getString());
        assertSame(ForgeRegistries.ITEMS.getValue(MODULE), tab.getIconItem().getItem());
        // List equality needs exactly one display item, and its registry key must be the module
        // id.
        assertEquals(List.of(MODULE), tab.getDisplayItems().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.getItem())).toList());
        // With zero inputs, placing the cover needs no running recipe, and the first placement
        // returns SUCCESS.
        Start world = JobsTest.world(512, 1, 0);
        assertEquals(InteractionResult.SUCCESS, world.useCoverItem());
        assertInstanceOf(OverdriveModuleCover.class, world.machine.getCovers().get(0));
    }

    @Test
    void coverRegisteredOnce() {
        CoverDefinition module = GTRegistries.COVERS.get(MODULE);
        assertSame(module, OverdriveCovers.overdriveModule());
        // Posting the event a second time must change nothing: the same instance stays under the
        // id, and the registry still has one entry.
        FMLJavaModLoadingContext.get().getModEventBus().post(new GTCEuAPI.RegisterEvent<>(GTRegistries.COVERS, CoverDefinition.class));
        assertSame(module, GTRegistries.COVERS.get(MODULE));
        assertEquals(1, GTRegistries.COVERS.size());
    }
}

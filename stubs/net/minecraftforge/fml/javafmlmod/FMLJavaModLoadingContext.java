// Stand-in for Forge: the loading context of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {

    private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return CONTEXT;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}

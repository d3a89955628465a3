// Stand-in for Forge: posted on the mod bus once for each registry to fill.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {

    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public <T> void register(ForgeRegistry<T> registry, ResourceLocation id, Supplier<? extends T> value) {
        if (registry == this.registry) {
            registry.register(id, value.get());
        }
    }
}

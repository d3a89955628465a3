// Stand-in for Forge: a registered object looked up by its id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> {

    private final ResourceLocation id;
    private final ForgeRegistry<? super T> registry;

    RegistryObject(ResourceLocation id, ForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        // Looked up on every call; Forge's RegistryObject caches its value instead.
        Object value = registry.getValue(id);
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return (T) value;
    }
}

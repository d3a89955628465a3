// Stand-in for Minecraft: a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    /** Parses "namespace:path"; without a colon the namespace is minecraft. */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

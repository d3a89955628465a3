// Stand-in for GTCEu: its API's registration event.
package com.gregtechceu.gtceu.api;

import java.util.Map;

import net.minecraftforge.eventbus.api.GenericEvent;

public final class GTCEuAPI {

    private GTCEuAPI() {}

    public static class RegisterEvent<K, V> extends GenericEvent<V> {

        private final Map<K, V> registry;

        public RegisterEvent(Map<K, V> registry, Class<V> type) {
            super(type);
            this.registry = registry;
        }

        public void register(K key, V value) {
            registry.put(key, value);
        }
    }
}

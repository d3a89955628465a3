// Stand-in for GTCEu: its registries.
package com.gregtechceu.gtceu.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import com.gregtechceu.gtceu.api.cover.CoverDefinition;

import net.minecraft.resources.ResourceLocation;

public final class GTRegistries {

    public static final Map<ResourceLocation, CoverDefinition> COVERS = new LinkedHashMap<>();

    private GTRegistries() {}
}

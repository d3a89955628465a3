// Stand-in for GTCEu: a cover's renderer with one texture; the stand-in host draws nothing.
package com.gregtechceu.gtceu.client.renderer.cover;

import net.minecraft.resources.ResourceLocation;

public class SimpleCoverRenderer {

    public SimpleCoverRenderer(ResourceLocation texture) {}
}

// Stand-in for GTCEu: a kind of cover, which creates its behaviour on a side.
package com.gregtechceu.gtceu.api.cover;

import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.capability.ICoverable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class CoverDefinition {

    private final ResourceLocation id;
    private final CoverBehaviourProvider behaviorCreator;

    /** The renderer is the client's; the stand-in host draws nothing. */
    public CoverDefinition(ResourceLocation id, CoverBehaviourProvider behaviorCreator, Supplier<Supplier<?>> coverRenderer) {
        this.id = id;
        this.behaviorCreator = behaviorCreator;
    }

    public ResourceLocation getId() {
        return id;
    }

    public CoverBehavior createCoverBehavior(ICoverable coverable, Direction side) {
        return behaviorCreator.create(this, coverable, side);
    }

    @FunctionalInterface
    public interface CoverBehaviourProvider {
        CoverBehavior create(CoverDefinition definition, ICoverable coverable, Direction side);
    }
}

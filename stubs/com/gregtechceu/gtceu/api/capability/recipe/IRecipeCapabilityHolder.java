// Stand-in for GTCEu: a machine's recipe handlers by direction and capability.
package com.gregtechceu.gtceu.api.capability.recipe;

import java.util.List;

public interface IRecipeCapabilityHolder {

    List<IRecipeHandler<?>> getCapabilitiesFlat(IO io, RecipeCapability<?> capability);
}

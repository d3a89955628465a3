// Stand-in for GTCEu: a handler of one recipe capability.
package com.gregtechceu.gtceu.api.capability.recipe;

public interface IRecipeHandler<K> {}

// Stand-in for GTCEu: a kind of recipe content.
package com.gregtechceu.gtceu.api.capability.recipe;

public abstract class RecipeCapability<T> {}

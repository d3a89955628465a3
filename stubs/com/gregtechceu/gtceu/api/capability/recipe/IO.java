// Stand-in for GTCEu: the direction of a recipe handler.
package com.gregtechceu.gtceu.api.capability.recipe;

public enum IO { IN, OUT, BOTH, NONE }

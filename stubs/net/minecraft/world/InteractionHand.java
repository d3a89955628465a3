// Stand-in for Minecraft: a player's hands.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }

// Stand-in for Minecraft: anything that stands for an item.
package net.minecraft.world.level;

public interface ItemLike {}

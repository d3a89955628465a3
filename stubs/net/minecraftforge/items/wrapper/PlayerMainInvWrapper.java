// Stand-in for Forge: a player's main inventory as an item handler.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;

public class PlayerMainInvWrapper {

    public PlayerMainInvWrapper(Inventory inventory) {}
}

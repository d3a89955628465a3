// Stand-in for Forge: a player's main inventory as an item handler.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class PlayerMainInvWrapper {

    private final Inventory inventory;

    public PlayerMainInvWrapper(Inventory inventory) {
        this.inventory = inventory;
    }

    public void insert(ItemStack stack) {
        inventory.f_35974_.add(stack);
    }
}

// Stand-in for Minecraft: a player with what each hand holds.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {

    private final ItemStack[] hands = new ItemStack[InteractionHand.values().length];
    private final Inventory inventory = new Inventory();

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return hands[hand.ordinal()];
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        hands[hand.ordinal()] = stack;
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }
}

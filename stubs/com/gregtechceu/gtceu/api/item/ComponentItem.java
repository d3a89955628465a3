// Stand-in for GTCEu: an item whose use is handed to its attached components.
package com.gregtechceu.gtceu.api.item;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.item.component.IItemComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ComponentItem extends Item {

    private final List<IItemComponent> components = new ArrayList<>();

    protected ComponentItem(Properties properties) {
        super(properties);
    }

    public static ComponentItem create(Item.Properties properties) {
        return new ComponentItem(properties);
    }

    public void attachComponents(IItemComponent... components) {
        this.components.addAll(List.of(components));
    }

    @Override
    public InteractionResult useOn(ServerPlayer player, Level level, BlockPos pos, Direction side, ItemStack stack) {
        for (IItemComponent component : components) {
            InteractionResult result = component.useOn(player, level, pos, side, stack);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return InteractionResult.PASS;
    }
}

// Stand-in for GTCEu: places its cover on the side of the machine it is used on.
package com.gregtechceu.gtceu.common.item;

import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.api.item.component.IItemComponent;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CoverPlaceBehavior implements IItemComponent {

    private final CoverDefinition coverDefinition;

    public CoverPlaceBehavior(CoverDefinition coverDefinition) {
        this.coverDefinition = coverDefinition;
    }

    @Override
    public InteractionResult useOn(ServerPlayer player, Level level, BlockPos pos, Direction side, ItemStack stack) {
        // Only a MetaMachine at pos can take the cover here, while GTCEu's behavior looks up any
        // coverable block through its capability.
        MetaMachine machine = MetaMachine.getMachine(level, pos);
        return machine != null && machine.getCoverContainer().placeCoverOnSide(side, stack, coverDefinition, player)
                ? InteractionResult.SUCCESS
                : InteractionResult.PASS;
    }
}

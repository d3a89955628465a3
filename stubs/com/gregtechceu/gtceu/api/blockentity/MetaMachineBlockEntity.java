// Stand-in for GTCEu: the block entity that holds a machine.
package com.gregtechceu.gtceu.api.blockentity;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MetaMachineBlockEntity extends BlockEntity {

    private final MetaMachine metaMachine;

    public MetaMachineBlockEntity(BlockPos pos, MetaMachine metaMachine) {
        super(new MetaMachineBlock(), pos);
        this.metaMachine = metaMachine;
    }

    public MetaMachine getMetaMachine() {
        return metaMachine;
    }
}

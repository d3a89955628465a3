// Stand-in for GTCEu: the block of a machine.
package com.gregtechceu.gtceu.api.block;

import net.minecraft.world.level.block.Block;

public class MetaMachineBlock extends Block {}

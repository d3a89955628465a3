/*
 * Jade plugin that registers the single MiOverclockJadeProvider instance twice: as a server data
 * provider for machine block entities and as a tooltip component for machine blocks. This lets the
 * tag filled by appendServerData reach appendTooltip.
 */
package com.ralrinix.modern_overclock_for_gtm.integration.jade;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity;
import com.ralrinix.modern_overclock_for_gtm.ModernOverclockForGtm;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin(ModernOverclockForGtm.MOD_ID)
public final class ModernOverclockJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(MiOverclockJadeProvider.INSTANCE, MetaMachineBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(MiOverclockJadeProvider.INSTANCE, MetaMachineBlock.class);
    }
}

// Stand-in for Jade: keeps the plugins' providers, and builds a block's tooltip from them.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.config.IPluginConfig;

public class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {

    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    private final List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> components = new ArrayList<>();

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.add(Map.entry(blockEntityClass, provider));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.add(Map.entry(blockClass, provider));
    }

    /** The server's data for the block entity first, then the client's lines built from it. */
    public List<Component> tooltip(BlockEntity blockEntity) {
        // Server data is written in the same call on a fresh tag, with no network hop; Jade fills
        // it on the server and sends it to the client.
        BlockAccessor accessor = new BlockAccessor(blockEntity, new CompoundTag());
        for (var entry : dataProviders) {
            if (entry.getKey().isInstance(blockEntity)) {
                entry.getValue().appendServerData(accessor.getServerData(), accessor);
            }
        }
        List<Component> lines = new ArrayList<>();
        for (var entry : components) {
            if (entry.getKey().isInstance(blockEntity.getBlock())) {
                entry.getValue().appendTooltip(lines::add, accessor, CONFIG);
            }
        }
        return lines;
    }
}

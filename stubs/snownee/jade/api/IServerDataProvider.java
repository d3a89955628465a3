// Stand-in for Jade: writes what the server knows of a target into the data sent to the client.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IServerDataProvider<T> {

    void appendServerData(CompoundTag data, T accessor);

    ResourceLocation getUid();
}

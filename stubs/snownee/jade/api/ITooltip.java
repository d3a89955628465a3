// Stand-in for Jade: the tooltip's lines.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {

    void add(Component component);
}

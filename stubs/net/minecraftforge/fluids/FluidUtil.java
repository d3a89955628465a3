// Stand-in for Forge: moving fluid out of a held container.
package net.minecraftforge.fluids;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

public final class FluidUtil {

    private FluidUtil() {}

    /** Empties up to maxAmount into the destination; the player holds one container, so nothing is stowed. */
    public static FluidActionResult tryEmptyContainerAndStow(ItemStack container, FluidTank destination,
            PlayerMainInvWrapper inventory, int maxAmount, Player player, boolean doDrain) {
        FluidStack held = container == null ? null : container.getFluid();
        if (held == null) {
            return FluidActionResult.FAILURE;
        }
        int drained = destination.fill(new FluidStack(held.getFluid(), Math.min(maxAmount, held.getAmount())), doDrain);
        if (drained <= 0) {
            return FluidActionResult.FAILURE;
        }
        return new FluidActionResult(new ItemStack(container.getItem(), new FluidStack(held.getFluid(), held.getAmount() - drained)));
    }
}

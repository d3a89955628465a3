// Stand-in for Forge: moving fluid out of a held container.
package net.minecraftforge.fluids;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

public final class FluidUtil {

    private FluidUtil() {}

    /** Empties one container, up to maxAmount; of several, the emptied one is stowed. */
    public static FluidActionResult tryEmptyContainerAndStow(ItemStack container, FluidTank destination,
            PlayerMainInvWrapper inventory, int maxAmount, Player player, boolean doDrain) {
        FluidStack held = container.getFluid();
        if (held == null) {
            return FluidActionResult.FAILURE;
        }
        int drained = destination.fill(new FluidStack(held.getFluid(), Math.min(maxAmount, held.getAmount())), doDrain);
        if (drained <= 0) {
            return FluidActionResult.FAILURE;
        }
        ItemStack emptied = new ItemStack(container.getItem(), new FluidStack(held.getFluid(), held.getAmount() - drained), 1);
        if (container.m_41613_() == 1) {
            return new FluidActionResult(emptied);
        }
        // Stows even when doDrain is false, where Forge only simulates the insertion then and
        // drops what will not fit.
        inventory.insert(emptied);
        return new FluidActionResult(new ItemStack(container.getItem(), held, container.m_41613_() - 1));
    }

    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return Optional.ofNullable(container.getFluid());
    }
}

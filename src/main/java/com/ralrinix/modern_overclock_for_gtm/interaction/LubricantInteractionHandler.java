/*
 * Lets a player pour lubricant from a held fluid container into a working GregTech machine to add
 * efficiency ticks to its running recipe. onRightClickMachine looks up the machine at the clicked
 * block and passes it to tryApplyLubricant. That method accepts only recipe machines that are
 * working on a recipe MiOverclocking recognises and that still have efficiency room. The held
 * container is drained into a temporary tank that takes only lubricant and is capped at 25 mB per
 * free tick, and the drained amount is turned into ticks. Only when ticks were added is the
 * container put back in the hand and the click cancelled.
 */
package com.ralrinix.modern_overclock_for_gtm.interaction;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.ralrinix.modern_overclock_for_gtm.overclock.MiOverclocking;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidActionResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "modern_overclock_for_gtm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LubricantInteractionHandler {

    private static final ResourceLocation LUBRICANT_ID = new ResourceLocation("gtceu", "lubricant");
    private static final int MB_PER_EFFICIENCY_TICK = 25;

    private LubricantInteractionHandler() {
    }

    @SubscribeEvent
    public static void onRightClickMachine(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        MetaMachine machine = MetaMachine.getMachine(event.getLevel(), event.getPos());
        if (!tryApplyLubricant(machine, event.getEntity(), event.getHand())) {
            return;
        }

        // Cancelling with SUCCESS stops the block's own right-click handling once lubricant has
        // been applied; on any false return the event is left as it was.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    private static boolean tryApplyLubricant(MetaMachine machine,
                                             Player player,
                                             InteractionHand hand) {
        if (!(machine instanceof IRecipeLogicMachine recipeMachine)) {
            return false;
        }

        RecipeLogic recipeLogic = recipeMachine.getRecipeLogic();
        if (!recipeLogic.isWorking() || !MiOverclocking.isMiRecipe(recipeLogic)) {
            return false;
        }

        int efficiencyRoom = MiOverclocking.getEfficiencyTickRoom(recipeLogic);
        if (efficiencyRoom <= 0) {
            return false;
        }

        // Example: 4 ticks of room gives a 100 mB cap, so a container holding 1000 mB gives up at
        // most 100 mB.
        int maxLubricant = efficiencyRoom * MB_PER_EFFICIENCY_TICK;
        // The tank exists only for this click, and its filter rejects anything but lubricant, so
        // its fill amount is the lubricant actually drained.
        FluidTank interactionTank = new FluidTank(maxLubricant, LubricantInteractionHandler::isLubricant);
        ItemStack heldStack = player.m_21120_(hand);
        // Under 25 mB adds no tick, so such a container is neither emptied nor stowed.
        if (FluidUtil.getFluidContained(heldStack).map(FluidStack::getAmount).orElse(0) < MB_PER_EFFICIENCY_TICK) {
            return false;
        }
        FluidActionResult result = FluidUtil.tryEmptyContainerAndStow(
                heldStack,
                interactionTank,
                new PlayerMainInvWrapper(player.m_150109_()),
                maxLubricant,
                player,
                true
        );

        // Ticks are whole 25 mB units of what the tank received, so 60 mB gives 2 ticks.
        int addedTicks = result.isSuccess()
                ? MiOverclocking.addEfficiencyTicks(recipeLogic, interactionTank.getFluidAmount() / MB_PER_EFFICIENCY_TICK)
                : 0;
        if (addedTicks <= 0) {
            return false;
        }

        // The hand gets the container stack returned by the transfer.
        player.m_21008_(hand, result.getResult());
        return true;
    }

    /**
     * Matches the fluid's registry key against gtceu:lubricant.
     */
    private static boolean isLubricant(FluidStack stack) {
        return ForgeRegistries.FLUIDS.getKey(stack.getFluid()).equals(LUBRICANT_ID);
    }
}

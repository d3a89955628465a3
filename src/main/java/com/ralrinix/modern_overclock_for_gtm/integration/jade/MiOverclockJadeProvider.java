/*
 * Adds overdrive status to Jade tooltips for machine blocks. On the server, appendServerData
 * checks the machine and writes up to three keys into a tag. On the client, appendTooltip reads
 * those same keys back. It shows a red locked line when the lock flag is present, then the
 * consecutive recipe count and the speed multiplier when both status keys are present. The key
 * constants are the only link between the two methods, so the names must match on both sides.
 */
package com.ralrinix.modern_overclock_for_gtm.integration.jade;

import com.gregtechceu.gtceu.api.blockentity.MetaMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.ralrinix.modern_overclock_for_gtm.ModernOverclockForGtm;
import com.ralrinix.modern_overclock_for_gtm.cover.OverdriveModuleSupport;
import com.ralrinix.modern_overclock_for_gtm.overclock.MiOverclocking;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum MiOverclockJadeProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    private static final String CONSECUTIVE_RECIPES_KEY = "modern_overclock_for_gtm.consecutive_recipes";
    private static final String SPEED_MULTIPLIER_KEY = "modern_overclock_for_gtm.speed_multiplier";
    private static final String LOCKED_RECIPE_KEY = "modern_overclock_for_gtm.locked_recipe";

    /**
     * Identifier for this provider, returned from getUid to Jade.
     */
    private static final ResourceLocation UID = new ResourceLocation(ModernOverclockForGtm.MOD_ID, "mi_overclock");

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        if (data.m_128471_(LOCKED_RECIPE_KEY)) {
            tooltip.add(Component.m_237115_("jade." + ModernOverclockForGtm.MOD_ID + ".locked_recipe")
                    .m_130940_(ChatFormatting.RED));
        }

        // appendServerData writes both status keys together, so the tooltip shows both lines or
        // neither.
        if (!data.m_128441_(CONSECUTIVE_RECIPES_KEY) || !data.m_128441_(SPEED_MULTIPLIER_KEY)) {
            return;
        }

        tooltip.add(Component.m_237110_(
                "jade." + ModernOverclockForGtm.MOD_ID + ".consecutive_recipes",
                data.m_128451_(CONSECUTIVE_RECIPES_KEY)));
        tooltip.add(Component.m_237110_(
                "jade." + ModernOverclockForGtm.MOD_ID + ".speed_multiplier",
                String.format(Locale.ROOT, "%.2f", data.m_128459_(SPEED_MULTIPLIER_KEY))));
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // Blocks that are not GregTech machines, or machines without recipe logic, add nothing to
        // the tag.
        if (!(accessor.getBlockEntity() instanceof MetaMachineBlockEntity blockEntity) ||
                !(blockEntity.getMetaMachine() instanceof IRecipeLogicMachine recipeMachine)) {
            return;
        }

        RecipeLogic recipeLogic = recipeMachine.getRecipeLogic();
        boolean locked = OverdriveModuleSupport.isRecipeLocked(blockEntity.getMetaMachine());
        // The flag is written only when true, so its absence means the machine is unlocked.
        if (locked) {
            data.m_128379_(LOCKED_RECIPE_KEY, true);
        }

        // Status is sent while a recipe runs, or while the machine is idle but locked.
        if (!recipeLogic.isWorking() && !locked) {
            return;
        }

        // getStatus gets the logic and its current consecutive recipe count; if it returns empty,
        // no status keys are written.
        MiOverclocking.getStatus(recipeLogic, recipeLogic.getConsecutiveRecipes()).ifPresent(result -> {
            data.m_128405_(CONSECUTIVE_RECIPES_KEY, result.consecutiveRecipes());
            data.m_128347_(SPEED_MULTIPLIER_KEY, result.speedMultiplier());
        });
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}

// Stand-in for GTCEu: the one recipe machine of the stand-in host. Each run of a recipe draws
// on one energy input and uses one input; covers tick before the recipe logic.
package com.gregtechceu.gtceu.api.machine;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.feature.IOverclockMachine;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableEnergyContainer;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class WorkableTieredMachine extends MetaMachine
        implements IRecipeLogicMachine, IOverclockMachine, IRecipeCapabilityHolder {

    private final NotifiableEnergyContainer energyContainer;
    private final List<GTRecipe> recipes = new ArrayList<>();
    private final RecipeLogic recipeLogic = new RecipeLogic(this);
    private int inputs;

    public WorkableTieredMachine(Level level, BlockPos pos, long voltage, long amperage) {
        super(level, pos);
        this.energyContainer = new NotifiableEnergyContainer(voltage, amperage);
    }

    @Override
    public void serverTick() {
        super.serverTick();
        recipeLogic.serverTick();
    }

    public List<GTRecipe> getRecipes() {
        return recipes;
    }

    public NotifiableEnergyContainer getEnergyContainer() {
        return energyContainer;
    }

    public void addInputs(int count) {
        inputs += count;
    }

    public boolean hasInput() {
        return inputs > 0;
    }

    public boolean consumeInput() {
        if (inputs <= 0) {
            return false;
        }
        inputs--;
        return true;
    }

    @Override
    public RecipeLogic getRecipeLogic() {
        return recipeLogic;
    }

    @Override
    public long getOverclockVoltage() {
        return energyContainer.getInputVoltage();
    }

    @Override
    public List<IRecipeHandler<?>> getCapabilitiesFlat(IO io, RecipeCapability<?> capability) {
        // Lists only the energy container, and only for IO.IN with the EU capability; any other
        // query gives an empty list, whereas GTCEu lists every handler the machine has for that
        // direction and capability.
        return io == IO.IN && capability == EURecipeCapability.CAP ? List.of(energyContainer) : List.of();
    }

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        tag.m_128356_("energy", energyContainer.getEnergyStored());
        tag.m_128405_("inputs", inputs);
        CompoundTag logic = new CompoundTag();
        recipeLogic.saveCustomPersistedData(logic, false);
        tag.m_128365_("recipeLogic", logic);
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        energyContainer.setEnergyStored(tag.m_128454_("energy"));
        inputs = tag.m_128451_("inputs");
        recipeLogic.loadCustomPersistedData(tag.m_128469_("recipeLogic"));
        recipeLogic.onMachineLoad();
        super.load(tag);
    }
}

// Stand-in host (the game): boots the mod, builds a world with one player and one machine, and
// reads the player's actions and the world's ticks from standard input, one a line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.WorkableTieredMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.ingredient.EnergyStack;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class Start {

    private static final Item FLUID_CELL = new Item(new Item.Properties());

    public final Level level = new Level(false);
    public final ServerPlayer player = new ServerPlayer();
    public final BlockPos pos = new BlockPos(0, 64, 0);
    public WorkableTieredMachine machine = new WorkableTieredMachine(level, pos, 512, 1);

    public static void main(String[] args) throws Exception {
        Boot.boot();
        System.out.println("items: " + ForgeRegistries.ITEMS.getKeys());
        Registries.f_279569_.getKeys().forEach(id -> System.out.println("creative tab " + id + " \""
                + Registries.f_279569_.getValue(id).getDisplayName().getString() + "\": " + Registries.f_279569_.getValue(id)
                .getDisplayItems().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.getItem())).toList()));
        System.out.println("covers: " + GTRegistries.COVERS.keySet());
        Start start = new Start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // A failing line, such as an empty one, an unknown command, a missing word or a bad
        // number, is reported and reading goes on with the next.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                start.run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("can't read \"" + line.trim() + "\": " + e);
            }
        }
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "machine" -> machine = new WorkableTieredMachine(level, pos, Long.parseLong(words[1]), Long.parseLong(words[2]));
            case "energy" -> machine.getEnergyContainer().setEnergyStored(Long.parseLong(words[1]));
            case "recipe" -> machine.getRecipes().add(recipe(words[1], Long.parseLong(words[2]), Integer.parseInt(words[3])));
            case "input" -> machine.addInputs(Integer.parseInt(words[1]));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    long drawn = tick();
                    System.out.println(state() + " drew " + drawn + " stored " + machine.getEnergyContainer().getEnergyStored());
                }
            }
            case "click" -> System.out.println("click " + (click(words[1], Integer.parseInt(words[2]), 1).isCanceled() ? "consumed" : "left to the block")
                    + ", container holds " + player.m_21120_(InteractionHand.MAIN_HAND).getFluid().getAmount() + " mB; " + state());
            case "cover" -> System.out.println("cover " + useCoverItem() + ", covers as saved: " + machine.save().m_128469_("covers"));
            case "reset" -> {
                machine.getRecipeLogic().resetRecipeLogic();
                System.out.println(state());
            }
            case "reload" -> {
                reload();
                System.out.println("reloaded: " + state());
            }
            case "jade" -> jade().forEach(line -> System.out.println("  " + line.getString() + (line.getStyle() != null ? " [" + line.getStyle() + "]" : "")));
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    public static GTRecipe recipe(String id, long euPerTick, int duration) {
        Map<RecipeCapability<?>, Object> tickInputs = new HashMap<>();
        EURecipeCapability.putEUContent(tickInputs, new EnergyStack(euPerTick));
        return new GTRecipe(new ResourceLocation(id), duration, tickInputs);
    }

    /** One server tick; returns the EU drawn in it. */
    public long tick() {
        // The EU drawn is the drop in stored energy over the tick: 1000 before and 968 after gives
        // 32, so any energy gained in the tick lowers it.
        long stored = machine.getEnergyContainer().getEnergyStored();
        machine.serverTick();
        return stored - machine.getEnergyContainer().getEnergyStored();
    }

    /** The player right-clicks the machine holding count cells, each of mB of the fluid. */
    public PlayerInteractEvent.RightClickBlock click(String fluidId, int mB, int count) {
        FluidStack fluid = new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(fluidId)), mB);
        // Each click replaces the main-hand stack with a fresh one, so nothing the previous click
        // left in the container carries over.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(FLUID_CELL, fluid, count));
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, level);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** The player uses the first item of the creative tabs on the machine's north side. */
    public InteractionResult useCoverItem() {
        // The first tab in the registry's insertion order, and that tab's first display item.
        ItemStack stack = Registries.f_279569_.getValue(Registries.f_279569_.getKeys().iterator().next()).getDisplayItems().get(0);
        return stack.getItem().useOn(player, level, pos, Direction.NORTH, stack);
    }

    /** Saves the machine and loads it into a new one at the same place, as when its chunk reloads. */
    public void reload() {
        WorkableTieredMachine saved = machine;
        // Voltage, amperage and the recipe list are carried over by hand before load runs on the
        // saved tag.
        machine = new WorkableTieredMachine(level, pos, saved.getEnergyContainer().getInputVoltage(), saved.getEnergyContainer().getInputAmperage());
        machine.getRecipes().addAll(saved.getRecipes());
        machine.load(saved.save());
    }

    public List<Component> jade() {
        return Boot.JADE.tooltip(level.getBlockEntity(pos));
    }

    private String state() {
        RecipeLogic logic = machine.getRecipeLogic();
        return logic.getStatus() + " " + (logic.getLastRecipe() != null ? logic.getLastRecipe().id : "-") + " "
                + logic.getProgress() + "/" + logic.getDuration() + " consecutive " + logic.getConsecutiveRecipes();
    }
}

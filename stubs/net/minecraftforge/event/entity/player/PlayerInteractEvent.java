// Stand-in for Forge: a player's interaction with the world.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {

    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Level level;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Level level) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.level = level;
    }

    public Player getEntity() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public BlockPos getPos() {
        return pos;
    }

    /**
     * Gives the level passed in, where Forge takes it from the player's own level.
     */
    public Level getLevel() {
        return level;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        cancellationResult = result;
    }

    public static class RightClickBlock extends PlayerInteractEvent {

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Level level) {
            super(player, hand, pos, level);
        }
    }
}

/*
 * Defines the editor tool item, limited to a stack size of 1 through m_41487_(1). isHeldBy is the
 * gate used both here and by ItemDisplayInteractHandler; it requires m_7500_() and the EDITOR item
 * in the main hand. Using the tool on a block starts spot creation through LootSpotPlacement on
 * the server side, and the tooltip lists three lines.
 */
package privovex;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class LootSpotEditorItem extends Item {
    public LootSpotEditorItem() {
        super(new Properties().m_41487_(1));
    }

    public static boolean isHeldBy(Player player) {
        return player.m_7500_() && player.m_21205_().m_150930_(PrivoVex.EDITOR.get());
    }

    /**
     * Rejects empty stacks and the editor itself, so the tool can never become a spot's loot.
     */
    public static boolean canUseAsLoot(ItemStack stack) {
        return !stack.m_41619_() && !stack.m_150930_(PrivoVex.EDITOR.get());
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null || context.m_43724_() != InteractionHand.MAIN_HAND || !isHeldBy(player)) {
            return InteractionResult.PASS;
        }
        // Creation runs only for a server player and only when m_7966_ allows the clicked
        // position.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.m_284548_().m_7966_(player, context.m_8083_())) {
            LootSpotPlacement.chooseForCreation(serverPlayer, context.m_8083_(), context.m_43720_());
        }
        // The returned result depends only on the level's f_46443_ flag, not on whether creation
        // ran.
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.lootspots.editor.place"));
        tooltip.add(Component.m_237115_("item.lootspots.editor.edit"));
        tooltip.add(Component.m_237115_("item.lootspots.editor.replace"));
    }
}

package privovex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import privovex.network.NetworkHandler;
import standin.Host;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/** The game the tests play: one host per test class (each runs in its own process), reset before each test. */
final class Play {
    static Host host;
    static ServerPlayer player;

    private Play() {}

    /** Starts the game, with this text in config/lootspots-common.toml when not null. */
    static Host start(String commonConfig) throws Exception {
        Path dir = Files.createTempDirectory("lootspots-test");
        if (commonConfig != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/lootspots-common.toml"), commonConfig);
        }
        host = Host.start(dir);
        player = host.player;
        return host;
    }

    /** An empty world around a creative op holding the editor, no screen open. */
    static void reset() {
        for (Entity entity : List.copyOf(host.level.getEntities())) {
            if (!(entity instanceof Player)) entity.m_146870_();
        }
        host.tick(1);
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) inventory.setItem(slot, ItemStack.f_41583_);
        inventory.setItem(0, new ItemStack(PrivoVex.EDITOR.get()));
        inventory.selected = 0;
        player.setGameMode(GameType.CREATIVE);
        player.setShiftKeyDown(false);
        player.m_6034_(0.5, 65, 0.5);
        player.messages.clear();
        host.client.m_91152_(null);
        host.lookAt(null);
    }

    /** Creates a spot holding the stack through the editor and its picker, as a player does; the adjust screen is then open. */
    static Interaction place(ItemStack stack, double x, double z) {
        player.m_150109_().setItem(9, stack);
        host.useItemOn(player, BlockPos.containing(x, 64, z), new Vec3(x, 65, z));
        clickItem(stack);
        return spots().get(spots().size() - 1);
    }

    /** The client reports the spot ready, as the full ring does, then the player right-clicks it. */
    static InteractionResult collect(Interaction spot) {
        NetworkHandler.sendPickupReady(spot.m_20148_());
        host.tick(1);
        return host.interact(player, spot);
    }

    static List<Interaction> spots() {
        return host.level.getEntities().stream().filter(e -> e instanceof Interaction && e.m_19880_().contains("put_interaction"))
                .map(Interaction.class::cast).toList();
    }

    static Display.ItemDisplay display(Interaction spot) {
        return LinkUtil.findLinkedDisplay(host.level, spot);
    }

    /** Draws a frame and returns where the screen drew this text. */
    static GuiGraphics.Mark text(String text) {
        host.frame();
        return host.gui.marks.stream().filter(m -> text.equals(m.text())).findFirst()
                .orElseThrow(() -> new AssertionError("No \"" + text + "\" in " + host.gui.strings()));
    }

    static void clickText(String text) {
        GuiGraphics.Mark mark = text(text);
        host.click(mark.x() + 1, mark.y() + 1);
    }

    /** Clicks where the screen drew an item like this one. */
    static void clickItem(ItemStack like) {
        host.frame();
        GuiGraphics.Mark mark = host.gui.marks.stream()
                .filter(m -> m.item() != null && ItemStack.isSameItemSameTags(m.item(), like)).findFirst()
                .orElseThrow(() -> new AssertionError("No " + like + " drawn"));
        host.click(mark.x() + 1, mark.y() + 1);
    }

    static List<String> chat() {
        return player.messages.stream().map(Component::getString).toList();
    }

    static String lastChat() {
        List<String> chat = chat();
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }
}

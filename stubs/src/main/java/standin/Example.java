// Stand-in example: plays the game's part for a short session with the mod in the stand-in host.
package standin;

import java.nio.file.Files;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public final class Example {
    public static void main(String[] args) throws Exception {
        Host host = Host.start(Files.createTempDirectory("lootspots-example"));
        ServerPlayer player = host.player;
        Inventory inventory = player.m_150109_();
        host.command(player, "lootspots editor");
        inventory.setItem(9, new ItemStack(Items.DIAMOND, 3));

        // Right-click a block with the editor; the picker opens; click the diamonds.
        host.useItemOn(player, new BlockPos(2, 64, 0), new Vec3(2.5, 65, 0.5));
        host.frame();
        System.out.println("Picker: " + host.gui.strings());
        GuiGraphics.Mark diamonds = host.gui.marks.stream()
                .filter(m -> m.item() != null && m.item().m_150930_(Items.DIAMOND)).findFirst().orElseThrow();
        host.click(diamonds.x() + 1, diamonds.y() + 1);
        host.frame();
        System.out.println("Adjust screen: " + host.gui.strings());
        host.key(256);

        // As a survival player with an empty hand, look at the spot until the ring is full, then collect.
        Entity spot = host.level.getEntities().stream()
                .filter(e -> e.m_19880_().contains("put_interaction")).findFirst().orElseThrow();
        player.setGameMode(GameType.SURVIVAL);
        inventory.selected = 1;
        host.tick(4);
        host.lookAt(spot);
        for (int i = 0; i < 50; i++) {
            host.frame();
            Thread.sleep(20);
        }
        host.interact(player, spot);

        player.messages.forEach(m -> System.out.println("Chat: " + m.getString()));
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                System.out.println("Slot " + slot + ": " + inventory.m_8020_(slot).getCount() + " "
                        + inventory.m_8020_(slot).m_41786_().getString());
            }
        }
    }
}

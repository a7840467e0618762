// Stand-in of Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar), 4 armour, 1 off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final Player player;
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** getFreeSlot: the first empty main slot, or -1 */
    public int m_36062_() {
        for (int i = 0; i < 36; i++) {
            if (items[i].m_41619_()) return i;
        }
        return -1;
    }

    /** add: merges into like stacks, then fills free slots; the stack shrinks by what fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.getCount();
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack held = items[i];
            // The game first tries the selected hotbar slot and the off hand before scanning; this
            // stub merges into main slots 0-35 in order only.
            if (!held.m_41619_() && ItemStack.isSameItemSameTags(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = m_36062_(); slot >= 0 && !stack.m_41619_(); slot = m_36062_()) {
            ItemStack placed = stack.m_41777_();
            placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
            items[slot] = placed;
            stack.shrink(placed.getCount());
        }
        // In creative the game clears the rest only when nothing fit at all; here any leftover is
        // cleared.
        if (!stack.m_41619_() && player.m_7500_()) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    /** placeItemBackInInventory: what does not fit is dropped at the player */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }
}

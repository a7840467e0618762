// Stand-in of Minecraft's net.minecraft.world.item.CreativeModeTab: a title, an icon and the items it lists.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    /** Forge: a builder at row TOP, column 0. */
    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ItemStack getIconItem() {
        // The game builds the icon once and caches it; this stub calls the supplier on every
        // request.
        return iconGenerator.get();
    }

    public void buildContents(ItemDisplayParameters parameters, Output output) {
        displayItemsGenerator.m_257865_(parameters, output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        /** title */
        public Builder m_257941_(Component title) {
            displayName = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            iconGenerator = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    /**
     * The game's parameters also carry the enabled feature flags and a holder lookup; this stub
     * keeps only the permission flag.
     */
    public record ItemDisplayParameters(boolean hasPermissions) {}

    public interface Output {
        /** accept(ItemLike): a stack of one, in the tab and the search */
        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        /** accept(ItemStack, TabVisibility) */
        void m_246267_(ItemStack stack, TabVisibility visibility);
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }
}

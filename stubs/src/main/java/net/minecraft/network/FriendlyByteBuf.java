// Stand-in of Minecraft's net.minecraft.network.FriendlyByteBuf: a heap byte buffer with Minecraft's writers and readers.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** writeUUID: two longs */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeVarInt: 7 bits a byte; negative values take five bytes */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        // No length cap is checked here; Minecraft rejects strings over 32767 characters.
        byte[] bytes = new byte[m_130242_()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** writeItem: present flag, item id, count, then the tag as text */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            m_130130_(ForgeRegistries.ITEMS.getId(stack.getItem()));
            writeByte(stack.getCount());
            // The tag goes as SNBT text, with an empty string for none, where Minecraft writes
            // binary NBT.
            writeUtf(stack.getTag() == null ? "" : stack.getTag().toString());
        }
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.byId(m_130242_());
        ItemStack stack = new ItemStack(item, readByte());
        String tag = readUtf();
        if (!tag.isEmpty()) {
            try {
                stack.setTag(TagParser.m_129359_(tag));
            } catch (Exception e) {
                throw new IllegalStateException("Bad item tag", e);
            }
        }
        return stack;
    }
}

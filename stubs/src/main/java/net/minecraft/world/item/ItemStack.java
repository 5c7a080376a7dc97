// Stand-in for Minecraft's ItemStack (host not served here): only what MaShop calls, plus a count constructor.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, (int) tag.m_128454_("Count"));
        CompoundTag itemTag = tag.m_128469_("tag");
        stack.tag = itemTag.isEmpty() ? null : itemTag;
        return stack;
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) {
        return first.m_41720_() == second.m_41720_() && Objects.equals(first.tag, second.tag);
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        count += amount;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public ItemStack m_255036_(int count) {
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(m_41720_()).toString());
        out.m_128356_("Count", m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    public String m_41778_() {
        return m_41720_().m_5524_();
    }

    public Component m_41786_() {
        // Ignores any custom name in the stack's tag, which Minecraft's hover name would show.
        return Component.m_237115_(m_41778_());
    }

    /** The hover name; advanced tooltips add the registry id. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Minecraft's tooltip also lists enchantments, lore and other tag data, which this stub
        // leaves out.
        List<Component> lines = new ArrayList<>(List.of(m_41786_()));
        if (flag.isAdvanced()) {
            lines.add(Component.m_237113_(ForgeRegistries.ITEMS.getKey(m_41720_()).toString()));
        }
        return lines;
    }

    @Override
    public String toString() {
        // Minecraft prints the count and the item's registry path here; this stub uses the
        // translated name.
        return m_41613_() + " x " + m_41786_().getString();
    }
}

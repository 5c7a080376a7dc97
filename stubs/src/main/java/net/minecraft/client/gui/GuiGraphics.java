// Stand-in for Minecraft's GuiGraphics (host not served here): draws into an image at three times the GUI
// scale, text in a plain monospaced font, an item as a square of one colour an item, tooltips as a box.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    public static final int SCALE = 3;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    /** The lines of the last tooltip drawn. */
    public final List<String> tooltip = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        // Draws into an in-memory image, not into the game's render buffers as Minecraft does.
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(SCALE, SCALE);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        graphics.setColor(new Color(0xFF303030, true));
        graphics.fillRect(0, 0, width, height);
    }

    public BufferedImage image() {
        return image;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        // Only pose.x() and pose.y() are added, whereas Minecraft applies the whole pose matrix.
        graphics.fillRect(pose.x() + Math.min(x1, x2), pose.y() + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.setColor(new Color(color | 0xFF000000, true));
        // The shadow flag is ignored, whereas Minecraft draws a shadow when it is true.
        graphics.drawString(text, pose.x() + x, pose.y() + y + 8);
        return x + font.m_92895_(text);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        int hash = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).hashCode() * 0x9E3779B9;
        // A coloured square takes the place of Minecraft's item model rendering.
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | hash >>> 8);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        m_280666_(font, stack.m_41651_(null, TooltipFlag.Default.f_256752_), x, y);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        m_280666_(font, List.of(text), x, y);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        tooltip.clear();
        int width = 0;
        for (Component line : lines) {
            tooltip.add(line.getString());
            width = Math.max(width, font.m_92852_(line));
        }
        int left = x + 12;
        int top = y - 12;
        m_280509_(left - 3, top - 3, left + width + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int index = 0; index < tooltip.size(); index++) {
            m_280056_(font, tooltip.get(index), left, top + index * 10, 0xFFFFFF, true);
        }
    }
}

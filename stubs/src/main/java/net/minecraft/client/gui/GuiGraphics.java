// Stand-in for the game's GuiGraphics: draws no pixels, but keeps what it was asked to draw in one frame
// (text with its position, colour and scale, fills, items), placed by its pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, float x, float y, int color, float scale) {
    }

    public record Fill(float x1, float y1, float x2, float y2, int color) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2), color));
    }

    /**
     * Does nothing here, whereas the game clips later drawing to this rectangle.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.width(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public int m_280488_(Font font, @Nullable String text, int x, int y, int color) {
        if (text == null) return 0;
        texts.add(new Text(text, pose.x(x), pose.y(y), color, pose.scale()));
        return x + font.width(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280488_(font, text.text(), x, y, color);
    }

    /**
     * dropShadow is ignored here, whereas the game draws a shadow when it is true.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        items.add(stack);
    }
}

// Stand-in for the game's ObjectSelectionList: a scrolling list of rows that draws its visible entries
// and hands a click to the entry under the point.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    protected final Minecraft minecraft;
    protected int f_93388_;
    protected final int y0;
    protected final int y1;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.minecraft = minecraft;
        this.f_93388_ = width;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
    }

    public List<E> m_6702_() {
        return children;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    private int rowLeft() {
        return f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    private int rowTop(int index) {
        return y0 + 4 - (int) scrollAmount + index * itemHeight;
    }

    private int maxScroll() {
        return Math.max(0, children.size() * itemHeight + 4 - (y1 - y0 - 4));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < children.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight < y0 || top > y1) continue;
            boolean hovering = mouseY >= top && mouseY < top + itemHeight && mouseX >= rowLeft() && mouseX < rowLeft() + m_5759_();
            children.get(i).m_6311_(graphics, i, top, rowLeft(), m_5759_(), itemHeight - 4, mouseX, mouseY, hovering, partialTick);
        }
        // The game also draws the list background, row highlights and a textured scrollbar handle;
        // this stub fills only a black bar.
        if (maxScroll() > 0) graphics.m_280509_(m_5756_(), y0, m_5756_() + 6, y1, 0xFF000000);
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= y0 && mouseY <= y1 && mouseX >= 0 && mouseX < f_93388_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!m_5953_(mouseX, mouseY)) return false;
        int index = (int) ((mouseY - y0 - 4 + scrollAmount) / itemHeight);
        // The game also makes the clicked entry the list's focused entry and starts dragging; this
        // stub only passes the click on.
        return index >= 0 && index < children.size() && mouseX >= rowLeft() && mouseX < rowLeft() + m_5759_() && children.get(index).m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        scrollAmount = Mth.m_14008_(scrollAmount - delta * itemHeight / 2.0, 0, maxScroll());
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract Component m_142172_();
    }
}

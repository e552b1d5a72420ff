// Stand-in for Forge's RenderGuiOverlayEvent: posted when the HUD is drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final Window window;

    /**
     * Forge's event also carries the overlay being drawn and the partial tick, missing here.
     */
    public RenderGuiOverlayEvent(GuiGraphics guiGraphics, Window window) {
        this.guiGraphics = guiGraphics;
        this.window = window;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public Window getWindow() {
        return window;
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics guiGraphics, Window window) {
            super(guiGraphics, window);
        }
    }
}

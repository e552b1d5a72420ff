// Stand-in for the game's Toast: a notice that draws itself each frame until it answers HIDE.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public interface Toast {
    ResourceLocation f_94893_ = ResourceLocation.parse("textures/gui/toasts.png");

    Visibility m_7172_(GuiGraphics graphics, ToastComponent toastComponent, long timeSinceLastVisible);

    default int m_7828_() {
        return 160;
    }

    default int m_94899_() {
        return 32;
    }

    enum Visibility { SHOW, HIDE }
}

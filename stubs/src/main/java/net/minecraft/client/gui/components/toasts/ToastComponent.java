// Stand-in for the game's ToastComponent: renders its toasts each frame, with the time since each was first shown,
// and drops a toast once it answers HIDE.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private final Minecraft minecraft;
    private final Map<Toast, Long> shownSince = new LinkedHashMap<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_94922_(Toast toast) {
        shownSince.put(toast, null);
    }

    public Minecraft m_94929_() {
        return minecraft;
    }

    public void render(GuiGraphics graphics) {
        long now = System.currentTimeMillis();
        shownSince.replaceAll((toast, since) -> since == null ? now : since);
        shownSince.entrySet().removeIf(entry -> entry.getKey().m_7172_(graphics, this, now - entry.getValue()) == Toast.Visibility.HIDE);
    }

    public List<Toast> getToasts() {
        return new ArrayList<>(shownSince.keySet());
    }
}

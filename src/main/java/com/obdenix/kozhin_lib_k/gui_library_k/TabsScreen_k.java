/*
 * Hosts several settings pages behind a row of tab buttons. The first m_7856_ runs
 * onBeforeScreenInit and onTabsAdded, which must set data and fill tabs. Every later call only
 * rebuilds the tab buttons and a new page for data.selectedTab, made by that tab's function with
 * this screen as its argument and sized to the height below the bar. Drawing and input are passed
 * to that page with y lowered by data.tabs_y (30), so the page works in coordinates that start at
 * 0. Mouse clicks reach the tab bar first, while Escape is kept by the tab screen itself.
 */
package com.obdenix.kozhin_lib_k.gui_library_k;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A screen with a bar of tab buttons on top; the page of the selected tab is drawn below the bar ({@link ScreenData_k#tabs_y})
 * and takes the input, with itself as the page's parent.
 */
public abstract class TabsScreen_k extends Screen {
    /**
     * GLFW's key code for Escape.
     */
    private static final int KEY_ESCAPE = 256;

    protected final Screen parent;
    protected ScreenData_k data;
    /**
     * Filled by onTabsAdded. It must not be empty, because the tab width divides by its size, and
     * data.selectedTab must index it, or m_7856_ throws.
     */
    protected final List<Tab> tabs = new ArrayList<>();
    @Nullable private Screen activeScreen;
    /**
     * Set after the first load, so later m_7856_ calls only rebuild and keep the data already
     * loaded.
     */
    private boolean isLoaded = false;

    public record Tab(Component name, Function<Screen, Screen> page) {
    }

    protected TabsScreen_k(Screen parent, String title) {
        super(Component.m_237113_(title));
        this.parent = parent;
    }

    //loads the data and configs, once: a screen opened from a page returns to the same data.
    protected abstract void onBeforeScreenInit();

    protected abstract void onTabsAdded();

    protected abstract void onBeforeTabSelection();

    @Nullable
    public Screen getActiveScreen() {
        return activeScreen;
    }

    @Override
    protected void m_7856_() {
        if (!isLoaded) {
            onBeforeScreenInit();
            onTabsAdded();
            isLoaded = true;
        }

        // The width less the 5-pixel margins is split evenly: at 854 wide with three tabs, each
        // slot is 281, so the buttons sit at x 5, 286 and 567 and are 279 wide.
        int tabWidth = (f_96543_ - 10) / tabs.size();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            Button tabButton = Button.m_253074_(tabs.get(i).name(), b -> {
                // Runs while data.selectedTab still names the old tab, so the outgoing page's
                // state can be saved before the switch.
                onBeforeTabSelection();
                data.selectedTab = index;
                m_232761_();
            }).m_252987_(5 + i * tabWidth, 5, tabWidth - 2, 20).m_253136_();
            // Only the selected tab's button gets f_93623_ set to false.
            tabButton.f_93623_ = i != data.selectedTab;
            m_142416_(tabButton);
        }

        // A new page is made on each m_7856_, so a page keeps nothing of its own across rebuilds;
        // anything that must last goes in data, such as its scroll slot.
        activeScreen = tabs.get(data.selectedTab).page().apply(this);
        // The page gets the full width and the height under the bar, so 480 becomes 450.
        if (f_96541_ != null) activeScreen.init(f_96541_, f_96543_, f_96544_ - data.tabs_y);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (activeScreen != null) {
            // The pose is pushed and popped around the page so that the shift down by tabs_y does
            // not reach the tab bar, which super draws afterwards, on top.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, data.tabs_y, 0);
            activeScreen.m_88315_(graphics, mouseX, mouseY - data.tabs_y, partialTick);
            graphics.m_280168_().m_85849_();
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Tab buttons get the click first; only a click they do not take reaches the page, with y
        // shifted, so y 100 arrives as 70.
        return super.m_6375_(mouseX, mouseY, button) || activeScreen != null && activeScreen.m_6375_(mouseX, mouseY - data.tabs_y, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // The tab bar sees each release, but the returned result is the page's alone.
        super.m_6348_(mouseX, mouseY, button);
        return activeScreen != null && activeScreen.m_6348_(mouseX, mouseY - data.tabs_y, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags, like scrolls, go only to the page.
        return activeScreen != null && activeScreen.m_7979_(mouseX, mouseY - data.tabs_y, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return activeScreen != null && activeScreen.m_6050_(mouseX, mouseY - data.tabs_y, delta);
    }

    //Escape closes the tab screen itself, other keys go to the page.
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The page's answer is returned as it is: when the page ignores a non-Escape key, the tab
        // screen's own handling never sees that key.
        if (keyCode != KEY_ESCAPE && activeScreen != null) return activeScreen.m_7933_(keyCode, scanCode, modifiers);
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Typed characters reach only the page.
        return activeScreen != null && activeScreen.m_5534_(character, modifiers);
    }
}

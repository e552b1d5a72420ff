/*
 * Builds small GUI pieces that the mod's settings screens share, and keeps no state between calls.
 * It makes coloured labels for a boolean (green when true, red when false), an integer-only edit
 * box, and a square button placed beside the title or pause screen's buttons from a post-init
 * screen event. The button method reads the screen's width and height, so the screen must already
 * be laid out, which the post-init event provides.
 */
package com.obdenix.kozhin_lib_k.functions_k;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

public class ScreenUtils_k {

    //O: enabled, X: disabled
    public static Component getToggleComponentXO(boolean isOn) {
        return isOn ? Component.m_237113_("O").m_130940_(ChatFormatting.GREEN) : Component.m_237113_("X").m_130940_(ChatFormatting.RED);
    }

    public static Component getToggleComponentOAF(boolean isOn) {
        return isOn ? Component.m_237113_("ON").m_130940_(ChatFormatting.GREEN) : Component.m_237113_("OFF").m_130940_(ChatFormatting.RED);
    }

    public static Component getToggleComponentYN(boolean isYes) {
        return isYes ? Component.m_237113_("YES").m_130940_(ChatFormatting.GREEN) : Component.m_237113_("NO").m_130940_(ChatFormatting.RED);
    }

    /**
     * @return an edit box that only takes an integer (or a minus sign to start one)
     */
    public static EditBox createIntegerEditBox(int x, int y, String initialValue, Component tooltip, Font font, Consumer<String> responder) {
        EditBox editBox = new EditBox(font, x, y, 60, 20, Component.m_237119_());
        // The regex also matches the empty string, so "", "-" and "-42" pass while "4a" or "1-2"
        // are refused; the responder can therefore receive "" or "-", which are not numbers.
        editBox.m_94153_(s -> s.isEmpty() || s.matches("-?\\d*"));
        // This is set before the responder is attached, so the initial value is not echoed to it.
        editBox.m_94144_(initialValue);
        editBox.m_94151_(responder);
        editBox.m_257544_(Tooltip.m_257550_(tooltip));
        return editBox;
    }

    /**
     * Adds a button that opens the mod's settings to the title screen and to the pause screen, beside their
     * buttons, unless disabled, moved down by its offset.
     */
    public static void addTitleScreenButton(ScreenEvent.Init.Post event, String modId, Button.OnPress onPress, boolean disableTitle, int titleYOffset, boolean disablePause, int pauseYOffset, float scale) {
        Screen screen = event.getScreen();
        int yOffset;
        // The title check comes first; a disabled title screen, or any other screen, returns
        // without adding anything.
        if (screen instanceof TitleScreen && !disableTitle) yOffset = titleYOffset;
        else if (screen instanceof PauseScreen && !disablePause) yOffset = pauseYOffset;
        else return;

        // Scale sets only the size, truncated to an int: 1.5 gives 30 and 1.3 gives 26.
        int size = (int) (20 * scale);
        // The button sits at half the width plus 104 and a quarter of the height plus 48 plus the
        // offset; on an 854×480 screen that is x 531, y 168 + offset, so a larger scale grows it
        // right and down.
        event.addListener(Button.m_253074_(Component.m_237113_("♫"), onPress)
                .m_252987_(screen.f_96543_ / 2 + 104, screen.f_96544_ / 4 + 48 + yOffset, size, size)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(modId + " settings")))
                .m_253136_());
    }
}

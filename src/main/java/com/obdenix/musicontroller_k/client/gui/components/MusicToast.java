/*
 * Shows a notification with a title, a subtitle and a disc icon picked at random when the toast is
 * built. The toast stays visible until the time since it became visible reaches the display
 * duration. That duration is read from MusicController_k.CONFIG once, at construction.
 */
package com.obdenix.musicontroller_k.client.gui.components;

import com.obdenix.musicontroller_k.MusicController_k;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public class MusicToast implements Toast {
    private final Component title, subtitle;
    private final ItemStack icon;
    private final long duration;

    /**
     * This list of sixteen fixed item stacks is shared by every toast. Arrays.asList makes the
     * list fixed-size.
     */
    private static final List<ItemStack> MUSIC_DISC_ICONS = Arrays.asList(
            new ItemStack(Items.f_42752_),
            new ItemStack(Items.f_42701_),
            new ItemStack(Items.f_42702_),
            new ItemStack(Items.f_42703_),
            new ItemStack(Items.f_42704_),
            new ItemStack(Items.f_42705_),
            new ItemStack(Items.f_42706_),
            new ItemStack(Items.f_42707_),
            new ItemStack(Items.f_42708_),
            new ItemStack(Items.f_42709_),
            new ItemStack(Items.f_42710_),
            new ItemStack(Items.f_42711_),
            new ItemStack(Items.f_42712_),
            new ItemStack(Items.f_186363_),
            new ItemStack(Items.f_283830_),
            new ItemStack(Items.f_220217_)
    );

    public MusicToast(Component title, Component subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // nextInt(size) picks an index from 0 to 15, so any listed stack can be chosen. The choice
        // is kept for the life of this toast.
        this.icon = MUSIC_DISC_ICONS.get(new Random().nextInt(MUSIC_DISC_ICONS.size()));
        // Because the duration is read once, a later config change does not affect toasts that
        // already exist.
        this.duration = MusicController_k.CONFIG.getDisplayDuration();
    }

    @Override
    public @NotNull Toast.Visibility m_7172_(@NotNull GuiGraphics guiGraphics, @NotNull ToastComponent toastComponent, long timeSinceLastVisible) {
        // The background is drawn first, at the full m_7828_() by m_94899_() size, so the text and
        // icon paint over it.
        guiGraphics.m_280218_(f_94893_, 0, 0, 0, 0, m_7828_(), m_94899_());

        // The title is drawn at (30, 7) and the subtitle at (30, 18), both in the same colour
        // value and to the right of the icon drawn at (8, 8).
        guiGraphics.m_280430_(toastComponent.m_94929_().f_91062_, this.title, 30, 7, 16777215);
        guiGraphics.m_280430_(toastComponent.m_94929_().f_91062_, this.subtitle, 30, 18, 16777215);

        guiGraphics.m_280203_(this.icon, 8, 8);

        // duration is compared in the same unit as timeSinceLastVisible. With a duration of 5000,
        // the toast returns SHOW through 4999 and HIDE from 5000 on.
        return timeSinceLastVisible >= this.duration ? Toast.Visibility.HIDE : Toast.Visibility.SHOW;
    }
}

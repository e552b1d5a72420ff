package com.obdenix.musicontroller_k;

import com.obdenix.kozhin_lib_k.gui_library_k.TabsScreen_k;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.core.AmbientSoundInstance;
import com.obdenix.musicontroller_k.core.SoundEngineAccessor;
import com.obdenix.musicontroller_k.core.SoundManagerAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The stand-in game on a game folder of the test class's own (each test class runs in its own JVM),
 * and the screens used by input only: clicks at a widget's position.
 */
public final class TestHost {
    /**
     * A new temporary folder each time the class loads, so settings saved by one JVM never reach
     * another.
     */
    public static final Path GAME_DIR;
    public static final Path SOUNDS;
    public static final int TABS_Y = new ScreenDataM().tabs_y;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("musicontroller_k");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set when the class loads, so it is in place before start() runs.
        System.setProperty(FMLPaths.GAME_DIR_PROPERTY, GAME_DIR.toString());
        SOUNDS = GAME_DIR.resolve("config/Music Controller/custom_sounds/assets/musicontroller_k/sounds");
    }

    private TestHost() {
    }

    /** Puts the test .ogg (1.5 s) at sounds/<path> of the custom pack. */
    public static void addTrack(String path) throws IOException {
        // Files.copy throws if the file already exists, so each path can be added once per game
        // folder.
        Files.createDirectories(SOUNDS.resolve(path).getParent());
        try (InputStream in = TestHost.class.getResourceAsStream("/track.ogg")) {
            Files.copy(in, SOUNDS.resolve(path));
        }
    }

    public static Minecraft start() throws Exception {
        return Main.start(GAME_DIR);
    }

    /** The page that takes the input: the active tab's page in the settings, else the screen itself. */
    public static Screen page(Minecraft minecraft) {
        return minecraft.f_91080_ instanceof TabsScreen_k tabs ? tabs.getActiveScreen() : minecraft.f_91080_;
    }

    public static List<AbstractWidget> widgets(Screen screen) {
        return screen.children().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }

    public static AbstractWidget widget(Screen screen, Predicate<AbstractWidget> test) {
        // The first match wins when several widgets pass; none gives an AssertionError naming the
        // screen.
        return widgets(screen).stream().filter(test).findFirst().orElseThrow(() -> new AssertionError("no such widget on " + screen.getTitle().getString()));
    }

    public static AbstractWidget widget(Screen screen, String message) {
        return widget(screen, w -> w.m_6035_().getString().equals(message));
    }

    /** The widget with the message in the row of (at the same height as) the anchor. */
    public static AbstractWidget inRow(Screen screen, AbstractWidget anchor, String message) {
        return widget(screen, w -> w.m_252907_() == anchor.m_252907_() && w.m_6035_().getString().equals(message));
    }

    /** The widget of a settings row (a label drawn beside a widget), found by the label drawn in a frame. */
    public static AbstractWidget row(Minecraft minecraft, String label) {
        minecraft.renderFrame();
        // A label may carry a suffix after " |", so it matches by its start too.
        float y = minecraft.lastFrame.texts.stream().filter(t -> t.text().equals(label) || t.text().startsWith(label + " |")).findFirst().orElseThrow().y();
        int offset = minecraft.f_91080_ instanceof TabsScreen_k ? TABS_Y : 0;
        // Labels are drawn 6 px below their widget's top, and tab pages are shifted down by
        // TABS_Y; floats are compared exactly.
        return widget(page(minecraft), w -> w.m_252907_() + offset + 6 == y);
    }

    /** Where a widget of the current page is on the game's screen. */
    public static double[] center(Minecraft minecraft, AbstractWidget widget) {
        // Only widgets of the active page get the TABS_Y shift; the tab screen's own widgets do
        // not.
        int offset = minecraft.f_91080_ instanceof TabsScreen_k && !minecraft.f_91080_.children().contains(widget) ? TABS_Y : 0;
        return new double[]{widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.getHeight() / 2.0 + offset};
    }

    public static void click(Minecraft minecraft, AbstractWidget widget) {
        double[] at = center(minecraft, widget);
        minecraft.click(at[0], at[1]);
    }

    /** Clicks the widget with the message on the page, else on the screen (a tab). */
    public static void click(Minecraft minecraft, String message) {
        Screen page = page(minecraft);
        // A page widget wins over a tab with the same message.
        click(minecraft, widgets(page).stream().anyMatch(w -> w.m_6035_().getString().equals(message)) ? widget(page, message) : widget(minecraft.f_91080_, message));
    }

    /** Focuses an edit box, clears it with Backspace and types the text. */
    public static void type(Minecraft minecraft, AbstractWidget editBox, String text) {
        click(minecraft, editBox);
        // 259 is GLFW's Backspace; 20 presses clear at most 20 characters, so longer text would be
        // only partly cleared.
        for (int i = 0; i < 20; i++) minecraft.pressKey(259, 0);
        minecraft.typeText(text);
    }

    /** The playing sounds, each with the handle of its channel. */
    public static Map<SoundInstance, ChannelAccess.ChannelHandle> channels(Minecraft minecraft) {
        return ((SoundEngineAccessor) ((SoundManagerAccessor) minecraft.m_91106_()).getSoundEngine()).getInstanceToChannel();
    }

    /** The ambient track playing, null when none plays. */
    public static String ambientTrack(Minecraft minecraft) {
        // Gives the first ambient sound found when several play.
        return channels(minecraft).keySet().stream().filter(AmbientSoundInstance.class::isInstance).map(s -> s.m_5891_().m_119787_().toString()).findFirst().orElse(null);
    }

    public static boolean drawn(GuiGraphics frame, String text) {
        return frame.texts.stream().anyMatch(t -> t.text().equals(text));
    }
}

// Stand-in for the game's client: its state (screen, world, player, sound and music managers, toasts, font, window),
// the game loop (ticks and frames) and the player's input (keys, typing, mouse) as the game dispatches them.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    public static final long TICK_MILLIS = 50L;
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    @Nullable public Screen f_91080_;
    public Window window = new Window(960, 540);
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<Pack> packs = new ArrayList<>();
    public IEventBus modBus;
    public int heldModifiers;
    public GuiGraphics lastFrame = new GuiGraphics();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(this);
    private final ToastComponent toasts = new ToastComponent(this);
    private ResourceManager resourceManager = new ResourceManager(List.of(new VanillaPackResources()));
    @Nullable private ClientPacketListener connection;
    private double mouseX;
    private double mouseY;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /**
     * Never paused here, unlike the game, which pauses singleplayer behind a pausing screen.
     */
    public boolean m_91104_() {
        return false;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    /**
     * Only the biome's music or GAME here; the game also picks underwater and creative music.
     */
    public Music m_91107_() {
        if (f_91073_ == null || f_91074_ == null) return Musics.MENU;
        return f_91073_.m_204166_(f_91074_.m_20183_()).m_203334_().m_47566_().orElse(Musics.GAME);
    }

    /**
     * Null stays null and the old screen gets no removed() call; the game opens the title screen
     * when no world is loaded.
     */
    public void m_91152_(@Nullable Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    @Nullable
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Resource reload as the game does it: the packs gathered, the sounds loaded, then the models baked. */
    public void reloadResources() throws Exception {
        List<PackResources> opened = new ArrayList<>(List.of(new VanillaPackResources()));
        for (Pack pack : packs) opened.add(pack.open());
        resourceManager = new ResourceManager(opened);
        soundManager.reload(resourceManager);
        modBus.post(new ModelEvent.BakingCompleted());
    }

    /** Joins a world: the world and the player are set before the login is posted. */
    public void joinWorld() {
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer();
        connection = new ClientPacketListener(f_91073_.m_9598_());
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Runs the game loop for a number of ticks, one tick and one frame every 50 ms. */
    public void run(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            long start = System.currentTimeMillis();
            tick();
            renderFrame();
            Thread.sleep(Math.max(0, TICK_MILLIS - (System.currentTimeMillis() - start)));
        }
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        musicManager.tick();
        if (f_91074_ != null) f_91074_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the HUD (in a world), the current screen, then the toasts; what it drew stays in lastFrame. */
    public void renderFrame() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, window));
        if (f_91080_ != null) f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, 0.0F);
        toasts.render(graphics);
        lastFrame = graphics;
    }

    /** A key press with its modifiers (which stay held until the next key event): to the screen, else to the key mappings. */
    public void pressKey(int key, int modifiers) {
        heldModifiers = modifiers;
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, modifiers);
        else keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    public void typeText(String text) {
        for (char character : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(character, heldModifiers);
    }

    public void mousePress(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    public void mouseDrag(double x, double y) {
        double dragX = x - mouseX;
        double dragY = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_7979_(x, y, 0, dragX, dragY);
    }

    public void mouseRelease(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6348_(x, y, 0);
    }

    public void click(double x, double y) {
        mousePress(x, y);
        mouseRelease(x, y);
    }

    public void scroll(double x, double y, double delta) {
        if (f_91080_ != null) f_91080_.m_6050_(x, y, delta);
    }
}

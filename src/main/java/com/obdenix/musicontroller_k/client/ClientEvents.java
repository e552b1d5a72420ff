/*
 * Client-side event hooks. On the mod bus, it registers the custom sounds folder as a client
 * resource pack and reprocesses music data once model baking completes. On the Forge bus,
 * ForgeEvents adds the title and options screen buttons and draws the fading now-playing HUD tip
 * from CURRENT_HUD_STATE. It also ticks the background ambient manager. On login it loads the
 * controller configs, patches music events, saves, and clears that state again. The login handler
 * relies on load() running first and clear() running last, since the patch steps read MAIN_CONFIG
 * and GLOBAL_CACHE in between.
 */
package com.obdenix.musicontroller_k.client;

import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;
import com.obdenix.musicontroller_k.core.MusicPatcher;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.util.Mth;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = MusicController_k.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    // registers the config folder's custom sounds as a client resource pack
    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // Pack finders are also asked for other pack types; those return here so the pack is added
        // only as a client resource.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        Path customSoundsPath = FMLPaths.CONFIGDIR.get().resolve("Music Controller/custom_sounds");
        // The pack is built inside the repository source, so it is created and logged each time
        // the source is queried, not once at registration.
        event.addRepositorySource(packConsumer -> {
            // Backed by PathPackResources over the folder whose pack.mcmeta and sounds directory
            // the mod constructor creates.
            Pack virtualPackContainer = Pack.m_245512_("MusicControllerCustomPack", Component.m_237113_("MusicControllerCustomPack"), true, packId -> new PathPackResources(packId, customSoundsPath, false), new Pack.Info(Component.m_237113_("custom sounds and musics added through config folder."), 15, 15, FeatureFlagSet.m_246902_(), false), PackType.CLIENT_RESOURCES, Pack.Position.BOTTOM, true, PackSource.f_10528_);
            MusicController_k.LOGGER_K.SendToLoggerInfo("Music Controller: CustomSound pack is set!", ChatFormatting.WHITE);
            packConsumer.accept(virtualPackContainer);
        });
    }

    @SubscribeEvent
    public static void onModelBakingCompleted(ModelEvent.BakingCompleted event) {
        // Runs after model baking completes, so music data is reprocessed on every bake, not only
        // at startup.
        MusicControllerManager.reprocess();
        MusicController_k.LOGGER_K.SendToLoggerInfo("Finished Processing.", ChatFormatting.YELLOW);
    }

    @Mod.EventBusSubscriber(modid = MusicController_k.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            // Visibility flags and vertical offsets for both buttons come from CONFIG; the button
            // callback opens the settings screen.
            ScreenUtils_k.addTitleScreenButton(event, MusicController_k.MOD_ID, b -> MusicController_k.setConfigScreen(), MusicController_k.CONFIG.isDisableTitleScreenButton(), MusicController_k.CONFIG.getButtonYAddition(), MusicController_k.CONFIG.isDisableOptionsScreenButton(), MusicController_k.CONFIG.getOptionsButtonYAddition(), 1.0f);
        }

        @SubscribeEvent
        public static void onRenderHud(RenderGuiOverlayEvent.Post event) {
            // Draws only in HUD display mode and only while a HudState is pending.
            if (MusicController_k.CONFIG.getMusicTipDisplayMode() != Enums.DisplayMode.HUD) return;
            if (MusicController_k.CURRENT_HUD_STATE == null) return;

            long currentTime = System.currentTimeMillis();
            MusicController_k.HudState hudState = MusicController_k.CURRENT_HUD_STATE;
            long displayUntil = hudState.displayUntil;

            // A 200 ms grace period follows displayUntil before the state is dropped. During it
            // timeLeft is negative, so alpha clamps to 0.
            if (currentTime > displayUntil + 200) {
                MusicController_k.CURRENT_HUD_STATE = null;
                return;
            }

            GuiGraphics graphics = event.getGuiGraphics();
            Font font = Minecraft.m_91087_().f_91062_;

            int screenWidth = event.getWindow().m_85445_();
            int screenHeight = event.getWindow().m_85446_();

            int xOffset = MusicController_k.CONFIG.getHudModeXAddition();
            int yOffset = MusicController_k.CONFIG.getHudModeYAddition();
            float scale = MusicController_k.CONFIG.getHudScale();

            long timeSinceShown = currentTime - hudState.displayFrom;
            long timeLeft = displayUntil - currentTime;
            float alphaPercentage = 1.0f;
            // Fades in over the first 500 ms and out over the last 1000 ms. For example, 250 ms
            // after showing gives 0.5, and 400 ms before the end gives 0.4. The fade-in branch
            // wins when both overlap.
            if (timeSinceShown < 500) alphaPercentage = (float) timeSinceShown / 500;
            else if (timeLeft < 1000) alphaPercentage = (float) timeLeft / 1000;
            alphaPercentage = Mth.m_14036_(alphaPercentage, 0.0f, 1.0f);

            MutableComponent prefix = Component.m_237113_(".playing... ").m_130940_(ChatFormatting.AQUA);
            MutableComponent musicNote = Component.m_237113_("♫.").m_130940_(ChatFormatting.GOLD);
            Component soundName = MusicControllerManager.formatSoundName(hudState.sound).m_6881_().m_130940_(ChatFormatting.DARK_GRAY);

            // Reads as note, then sound name, then ".playing... ", with "ambient." put in front
            // for ambient sounds.
            Component displayText = (musicNote.m_7220_(soundName)).m_7220_(prefix);
            if (hudState.isAmbient) displayText = Component.m_237113_("ambient.").m_130940_(ChatFormatting.DARK_PURPLE).m_7220_(displayText);

            int textWidth = font.m_92852_(displayText);
            int textHeight = font.f_92710_;

            graphics.m_280168_().m_85836_();
            // Right-anchored with the scaled width. For example, screenWidth 480, textWidth 100
            // and scale 1.5 give 480 - 150 - 10 = 320 before xOffset; y sits 70 above the bottom
            // edge.
            int x = screenWidth - (int) (textWidth * scale) - 10 + xOffset;
            int y = screenHeight - 70 + yOffset;
            graphics.m_280168_().m_252880_(x, y, 0);
            graphics.m_280168_().m_85841_(scale, scale, 1.0f);

            int padding = 4;
            // Black background at half the text alpha: full alpha gives (int)(0.5 * 255) = 127 in
            // the top byte.
            float backgroundAlpha = alphaPercentage * 0.5f;
            int backgroundColor = ((int) (backgroundAlpha * 255.0f)) << 24;
            // Drawn after scaling, so padding and text sizes are in unscaled units and grow with
            // scale.
            graphics.m_280509_(-padding, -padding, textWidth + padding, textHeight + padding, backgroundColor);

            // For example, alpha 0.5 gives 127, so 0x7FFFFFFF, and alpha 0 gives 0x04FFFFFF.
            int textColor = (Math.max(4, (int) (alphaPercentage * 255.0f)) << 24) | 0xFFFFFF; // the font draws an alpha under 4 opaque
            graphics.m_280614_(font, displayText, 0, 0, textColor, true);
            graphics.m_280168_().m_85849_();
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client tick events fire for both phases; filtering on END ticks the ambient manager
            // once per tick.
            if (event.phase == TickEvent.Phase.END) {
                BackgroundAmbientManager.tick();
            }
        }

        @SubscribeEvent
        public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
            // Fills MAIN_CONFIG, SINGLE_CONFIG and GLOBAL_CACHE, which the patch steps below read.
            MusicController_k.load();
            MusicPatcher.discoverAllMusics();
            // Patches every event resource listed under each namespace, passing the original music
            // cache when GLOBAL_CACHE loaded.
            if (MusicController_k.MAIN_CONFIG != null) for (String namespace : MusicController_k.MAIN_CONFIG.listNamespaces()) {
                for (ResourceLocation loc : MusicController_k.MAIN_CONFIG.listNamespaceEventsResources(namespace))
                    MusicPatcher.patchMusic(loc, MusicController_k.GLOBAL_CACHE != null ? MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE : null);
            }

            MusicControllerManager.patchMusicsData();
            MusicControllerManager.setDisabledEvents();

            // Persists the patched state before the ambient manager saves and initialises.
            MusicController_k.save();
            BackgroundAmbientManager.saveConfigs();
            BackgroundAmbientManager.init();

            // Releases the loaded configs and the patcher's state once patching is done.
            MusicController_k.clear();
            MusicPatcher.clear();
            Minecraft.m_91087_().m_91397_().m_120186_();
        }
    }
}

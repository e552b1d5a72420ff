/*
 * Plays background ambient music on the client from a per-tick state machine. init builds weighted
 * track pools from the active config: the playlist's tracks, or all ambient tracks, optionally
 * grouped by sound event or world event, plus a favourites pool. tick then moves the current track
 * through INACTIVE, FADING_IN, PLAYING and FADING_OUT. All state is static and shared, and
 * isDisabled starts true, so tick, playNext and playPrevious do nothing until init has fetched the
 * client services, built the pools and cleared that flag. Fade and noise timing use wall-clock
 * milliseconds, while quiet delays, stepping and interruption silence count ticks.
 */
package com.obdenix.musicontroller_k.core;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.configs.MusicManagerConfig;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec3;

public class    BackgroundAmbientManager {
    /**
     * Lifecycle of the current instance. updateFades moves FADING_IN to PLAYING and ends
     * FADING_OUT. INACTIVE means no instance is held and tick may start one.
     */
    private enum State { INACTIVE, FADING_IN, PLAYING, FADING_OUT }

    private static State currentState = State.INACTIVE;
    /**
     * tick compares each freshly computed world event against this value, so it only acts on a
     * change.
     */
    private static Enums.WorldEvents currentWorldEvent = Enums.WorldEvents.DAY;
    private static AmbientSoundInstance currentAmbientTrack;
    private static AmbientMusicCache currentTrackConfig;

    /**
     * Shared by track fades and mix fades. This works because tick handles an active mix fade
     * first and returns, so the two never run in the same tick.
     */
    private static long fadeStartTime = 0L;
    private static long highNoiseStartTime = 0L;
    /**
     * Playtime of earlier sessions of the same selection (loop restarts and stop), added to the
     * running session and checked against loopDuration. Only stopTrack and playPrevious reset it.
     */
    private static long accumulatedPlaytimeMs = 0L;
    private static long sessionStartTime = 0L;

    /**
     * Window in ms: fade-out completions closer together than this count toward an interruption.
     */
    private static Long interruptionRange;
    private static long interruptionStartTime = 0L;

    private static int currentFadeInDuration = 0;
    private static int currentFadeOutDuration = 0;

    private static int quietTicks = 0;
    private static int interruptCounter = 0;
    private static int tickCounter = 0;
    private static int tickCounterWorld = 0;
    private static int lastHurtTick = -100; // the player's tick count when last seen hurt

    /**
     * These boxed values are unboxed in comparisons in tick and updateFades, so they are read only
     * after init has copied them from the config.
     */
    private static Integer skippedSteps;
    private static Integer skippedStepsWorld;
    private static Integer interruptSteps;
    private static Integer interruptionSilenceDurationTick;

    /**
     * Ticks of silence before tick goes past its quiet check. getDelay rerolls it in stop and
     * stopTrack.
     */
    private static int QUIET_DELAY_TICKS;

    private static boolean isDisabled = true;
    private static boolean isSkip = false;
    private static boolean isInterrupted = false;
    private static boolean interruptFlag = false;
    private static boolean durationDone = false;
    /**
     * Selects the loop fade durations and makes a finished fade-out restart the same config
     * instead of stopping.
     */
    private static boolean isFadingForLoop = false;
    private static boolean isWorldEvents = false;
    /**
     * Set by stopTrack and playPrevious so the next pass picks a track. Cleared after a pick, so
     * loop restarts and stop() keep the same config.
     */
    private static boolean selectNewMusic = true;
    /**
     * Result of conditions from the last tick that got that far; mix fades fire only when it or
     * isInMixState disagrees with the new result.
     */
    private static boolean lastConditionState = true;

    public static boolean isFavourites = false;

    private static final RandomSource random = RandomSource.m_216327_();
    private static Map<String, WeightedMusicSelector> eventToMusic;
    private static Map<Enums.WorldEvents, WeightedMusicSelector> worldToMusic;
    private static WeightedMusicSelector randomSetWeighted;
    private static WeightedMusicSelector favouriteSetWeighted;

    /**
     * isInMix is true while a mix fade runs. isInMixState records the side last targeted: true for
     * full volume 1.0, false for mixedGlobalVolume. startMixFade ignores a request for the side
     * already held.
     */
    private static boolean isInMix = false;
    private static boolean isInMixState = true;
    private static float startMixVolume, endMixVolume;
    private static long mixFadeDuration;

    private static Minecraft minecraft;
    private static MusicManagerAccessor musicManager;
    private static SoundManager soundManager;

    /**
     * The sound engine's live instance-to-channel map, reached through accessors. It is used both
     * to push volume to a channel and to measure other sounds for the noise check.
     */
    private static Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel;

    public static MusicManagerConfig ACTIVE_CONFIG;
    public static MusicManagerConfig AMBIENT_CONFIG = new MusicManagerConfig();
    public static MusicManagerConfig PLAYLIST_CONFIG = new MusicManagerConfig();

    /**
     * The main class's PLAYLIST_CONFIG decides the mode, but this class's own PLAYLIST_CONFIG
     * field is what gets returned.
     */
    public static MusicManagerConfig getActiveConfig() {
        if(MusicController_k.PLAYLIST_CONFIG != null && MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive)
            return PLAYLIST_CONFIG;

        return AMBIENT_CONFIG;
    }

    public static void saveConfigs() {
        AMBIENT_CONFIG.saveAmbientConfigs();
        PLAYLIST_CONFIG.saveMusicPlayerConfigs();
    }

    /**
     * Replaces both objects. ACTIVE_CONFIG keeps pointing at the old one until init runs again.
     */
    public static void loadConfigs() {
        AMBIENT_CONFIG = MusicManagerConfig.loadAmbientConfigs();
        PLAYLIST_CONFIG = MusicManagerConfig.loadMusicPlayerConfigs();
    }

    public static void init()
    {
        ACTIVE_CONFIG = getActiveConfig();
        // Cleared only on the last line, so an early return or a failure in between leaves the
        // player off.
        isDisabled = true;

        // Returns before any services are fetched, so the client fields keep whatever an earlier
        // init set.
        if (ACTIVE_CONFIG.isDisabled)
            return;

        // Reset state for both modes
        isFavourites = false;

        // Initialize Minecraft services
        minecraft = Minecraft.m_91087_();
        soundManager = minecraft.m_91106_();
        musicManager = (MusicManagerAccessor) minecraft.m_91397_();
        instanceToChannel = ((SoundEngineAccessor) ((SoundManagerAccessor) minecraft.m_91106_()).getSoundEngine()).getInstanceToChannel();

        List<AmbientMusicCache> randomSet = new ArrayList<>();

        // --- Load pool of tracks (playlist or all tracks) ---
        if (MusicController_k.PLAYLIST_CONFIG != null && MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive) {
            // Playlist Mode: take the tracks of the active playlist
            String activeList = MusicController_k.PLAYLIST_CONFIG.activePlayingPlaylist;
            List<AmbientMusicCache> playlistTracks = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(activeList);
            // A missing or empty playlist leaves randomSet empty, which decides isDisabled at the
            // end of init.
            if (playlistTracks != null && !playlistTracks.isEmpty()) {
                randomSet.addAll(playlistTracks);
                MusicController_k.LOGGER_K.SendToLoggerInfo("PLAYLIST MODE ACTIVE: Loaded " + randomSet.size() + " tracks from '" + activeList + "'", ChatFormatting.AQUA);
            }
        } else {
            // --- Normal Ambient Mode ---
            randomSet.addAll(AMBIENT_CONFIG.ambientMusics.values());
            randomSet.addAll(AMBIENT_CONFIG.ambientMusicsInternal.values());
        }

        randomSetWeighted = new WeightedMusicSelector(randomSet);
        eventToMusic = new HashMap<>();
        worldToMusic = new HashMap<>();

        // --- Set up track selection based on mode ---
        switch (ACTIVE_CONFIG.playlistType) {
            case SoundEvents -> {
                Map<String, List<AmbientMusicCache>> eventToMusicList = new HashMap<>();
                // A track tagged with two events is added to both events' lists, so it can be
                // picked under either.
                for (AmbientMusicCache ambientMusicCache : randomSet)
                    for (String event : ambientMusicCache.getEvents())
                        eventToMusicList.computeIfAbsent(event, k -> new ArrayList<>()).add(ambientMusicCache);

                eventToMusicList.forEach((k, v) -> eventToMusic.put(k, new WeightedMusicSelector(v)));
            }
            case WorldEvents -> {
                Map<Enums.WorldEvents, List<AmbientMusicCache>> worldToMusicList = new HashMap<>();
                // Every world event is pre-seeded with an empty list. This keeps get(event) below
                // from returning null, and gives each key a selector that selectMusic then tests
                // with isEmpty.
                for (Enums.WorldEvents value : Enums.WorldEvents.values())
                    worldToMusicList.put(value, new ArrayList<>());

                for (AmbientMusicCache ambientMusicCache : randomSet)
                    for (Enums.WorldEvents event : ambientMusicCache.worldEvents)
                        worldToMusicList.get(event).add(ambientMusicCache);

                worldToMusicList.forEach((k, v) -> worldToMusic.put(k, new WeightedMusicSelector(v)));
            }
            default -> {
            }
        }

        // --- Configure favourites mode ---
        MusicEventCache event = MusicController_k.MAIN_CONFIG.getMusicEventCache(ResourceLocation.parse("musicontroller_k:favourite_musics_k"));
        if (event != null && event.getMusics() != null && !event.getMusics().isEmpty()) {
            List<AmbientMusicCache> favs = new ArrayList<>();
            for (SingleMusicCache music : event.getMusics())
                favs.add(music.favouriteCopy());

            favouriteSetWeighted = new WeightedMusicSelector(favs);
            // The favourites pool is built whenever favourites exist, but it drives selection only
            // when the type is Favourites.
            isFavourites = ACTIVE_CONFIG.playlistType == Enums.PlaylistType.Favourites;
        } else if (ACTIVE_CONFIG.playlistType == Enums.PlaylistType.Favourites)
            ACTIVE_CONFIG.playlistType = Enums.PlaylistType.NONE;

        // --- Common initialization ---
        skippedSteps = ACTIVE_CONFIG.skippedSteps;
        skippedStepsWorld = ACTIVE_CONFIG.worldEventModeTick;
        interruptSteps = ACTIVE_CONFIG.interruptionNumber;
        interruptionRange = ACTIVE_CONFIG.interruptionDurationRangeMs;
        interruptionSilenceDurationTick = ACTIVE_CONFIG.interruptionSilenceDurationTick;
        isSkip = ACTIVE_CONFIG.isStepped;
        isWorldEvents = ACTIVE_CONFIG.playlistType == Enums.PlaylistType.WorldEvents;
        interruptFlag = ACTIVE_CONFIG.isInterruptionStop;

        // Stops any old instance, clears per-track flags and rolls a fresh quiet delay before
        // ticking resumes.
        stopTrack();

        MusicController_k.LOGGER_K.SendToLoggerInfo("Ambient Music Player is set, current ambient musics: " + randomSet.size() + " PlaylistTye: " + ACTIVE_CONFIG.playlistType.getDisplayName(), ChatFormatting.WHITE);
        // && binds before ||: the player stays on with an empty pool only in favourites mode on
        // the ambient config. For example, ambient config, type Favourites, zero ambient tracks
        // and three favourites gives isDisabled false.
        isDisabled = ACTIVE_CONFIG.isDisabled || randomSet.isEmpty() && !(isFavourites && ACTIVE_CONFIG == AMBIENT_CONFIG);
    }

    public static void tick()
    {
        if (isDisabled) return;

        // Nothing advances while either client field is null or m_91104_ returns true. Fades are
        // timed by the wall clock, so a fade that spans such a pause can jump straight to its end
        // when ticks resume.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.m_91104_())
        {
            return;
        }

        // tickCounter is reset to 0 when the interruption starts, so with
        // interruptionSilenceDurationTick 200 the tick returns 199 times and proceeds on the
        // 200th. The same counter also drives isSkip stepping.
        if (isInterrupted) {
            tickCounter++;
            if (tickCounter < interruptionSilenceDurationTick) {
                return;
            }
            tickCounter = 0;
            isInterrupted = false;
        }

        long currentTime = System.currentTimeMillis();

        // A running mix fade blocks all other logic until it completes.
        if (isInMix) {
            updateMixFade(currentTime);
            applyVolumeToChannel();
            return;
        }

        // Conditions are not rechecked during a fade, so a fade-in finishes even if conditions
        // have turned false.
        if (currentState == State.FADING_IN || currentState == State.FADING_OUT)
        {
            updateFades(currentTime);
            applyVolumeToChannel();
            return;
        }

        // currentTrackConfig is set whenever the state is PLAYING, because startNewTrack needs it.
        if (currentState == State.PLAYING && currentTrackConfig.loopDuration > 0L)
        {
            long currentSessionTime = currentTime - sessionStartTime;
            long totalTimePlayed = accumulatedPlaytimeMs + currentSessionTime;

            // durationDone makes the end of this fade-out call stopTrack and advance linerNumber,
            // so the next track is chosen.
            if (totalTimePlayed >= currentTrackConfig.loopDuration) {
                durationDone = true;
                isFadingForLoop = false;
                startFadeOut();
                return;
            }

            // Starts the loop fade early so it ends as the track does. For example, musicDuration
            // 180000 and loopFadeOut 5000 start fading after 175000 ms of the session, and
            // updateFades then restarts the config with loopFadeIn.
            if (currentTrackConfig.musicDuration > 0L && currentTrackConfig.loopType == Enums.LoopType.FADE && currentSessionTime > currentTrackConfig.musicDuration - currentTrackConfig.loopFadeOut) {
                isFadingForLoop = true;
                startFadeOut();
                return;
            }
        }

        // The loop checks above run before this, so loops and duration caps still act while the
        // quiet delay counts.
        if (quietTicks < QUIET_DELAY_TICKS) {
            quietTicks++;
            return;
        }

        // Uses > rather than >=, so with skippedStepsWorld 20 the event is polled on every 21st
        // tick.
        if (isWorldEvents) {
            tickCounterWorld++;
            if (tickCounterWorld > skippedStepsWorld)
            {
                tickCounterWorld = 0;
                Enums.WorldEvents event = getWorldEvent();
                if (currentWorldEvent != event)
                {
                    currentWorldEvent = event;
                    MusicController_k.LOGGER_K.SendToLoggerInfo("Current World Event: " + currentWorldEvent.getDisplayName(), ChatFormatting.WHITE);
                    // Ending through durationDone reaches stopTrack, which sets selectNewMusic so
                    // the next pick uses the new event's pool.
                    durationDone = true;
                    isFadingForLoop = false;
                    if (currentAmbientTrack != null) startFadeOut(); else stopTrack();
                    return;
                }
            }
        }

        // Throttles the rest of the tick to once per skippedSteps ticks.
        if (isSkip) {
            tickCounter++;
            if (tickCounter < skippedSteps) {
                return;
            }
            tickCounter = 0;
        }

        // True means the keyed pool for the current key is missing or empty. The tick ends here
        // without updating lastConditionState, and the pick is retried on a later pass.
        if (selectMusic()) return;

        boolean currentConditionsState = conditions();

        if (currentConditionsState) {
            if (currentState == State.INACTIVE) {
                startNewTrack();
            } else if (currentTrackConfig.isMixedGlobal) {
                if (!lastConditionState || !isInMixState) {
                    startMixFade(1.0f, ACTIVE_CONFIG.fadeInTime, true);
                }
            }
        } else {
            // A mixed track drops to mixedGlobalVolume instead of stopping when conditions fail.
            if (currentTrackConfig.isMixedGlobal) {
                if (lastConditionState || isInMixState) {
                    startMixFade(currentTrackConfig.mixedGlobalVolume, ACTIVE_CONFIG.fadeOutTime, false);
                }
            } else {
                // Restarts the quiet delay. durationDone is false on this path, so the fade-out
                // ends in stop(), which keeps the selection for when conditions return.
                quietTicks = 0;
                if (currentState == State.PLAYING || currentState == State.FADING_IN) {
                    isFadingForLoop = false;
                    startFadeOut();
                }
            }
        }

        lastConditionState = currentConditionsState;
    }

    /**
     * Picks only while selectNewMusic is set, and leaves it set when returning true so the pick is
     * retried.
     */
    private static boolean selectMusic()
    {
        if (selectNewMusic)
        {
            // Playlist mode ignores playlistType and always draws from the playlist pool.
            if(MusicController_k.PLAYLIST_CONFIG != null && MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive)
                setMusic(randomSetWeighted);
            else
                switch(ACTIVE_CONFIG.playlistType)
                {
                    case SoundEvents:
                        // Keyed by the toString of the value this client call chain returns; it
                        // must match the event strings init grouped tracks under.
                        WeightedMusicSelector randomSet = eventToMusic.get(minecraft.m_91107_().m_263193_().m_203334_().m_11660_().toString());
                        if (randomSet != null && !randomSet.isEmpty())
                        {
                            setMusic(randomSet);
                            break;
                        }

                        return true;
                    case WorldEvents:
                        randomSet = worldToMusic.get(currentWorldEvent);
                        if (randomSet != null && !randomSet.isEmpty())
                        {
                            setMusic(randomSet);
                            break;
                        }
                        return true;
                    case NONE:
                        setMusic(randomSetWeighted);
                        break;
                    case Favourites:
                        setMusic(favouriteSetWeighted);
                        break;
                    default:
                        break;
                }

            // Shows a notification for the chosen config's parsed resource. It also runs after the
            // default branch, where currentTrackConfig keeps its earlier value.
            MusicControllerManager.showMusicNotification(ResourceLocation.parse(currentTrackConfig.getResource()).m_135815_(), true);
            selectNewMusic = false;
        }

        return false;
    }

    private static void startNewTrack()
    {
        // On a loop restart the old session is still open and is added here. After stop() or
        // stopTrack, sessionStartTime is 0 and nothing is added twice.
        if (sessionStartTime > 0)
        {
            accumulatedPlaytimeMs += System.currentTimeMillis() - sessionStartTime;
        }

        currentAmbientTrack = new AmbientSoundInstance(currentTrackConfig);
        MusicController_k.CURRENT_SOUND = currentAmbientTrack.m_5891_();
        // isFadingForLoop is true only when updateFades restarts a loop, so only loop restarts use
        // loopFadeIn.
        currentFadeInDuration = isFadingForLoop ? currentTrackConfig.loopFadeIn : ACTIVE_CONFIG.fadeInTime;

        fadeStartTime = System.currentTimeMillis();
        sessionStartTime = fadeStartTime;

        // Cleared so the next fade-out uses the normal times unless the loop check in tick sets it
        // again.
        isFadingForLoop = false;
        currentState = State.FADING_IN;

        // The instance is handed to soundManager first, then given its starting volume. That
        // volume is 0 at elapsed 0, or 1.0 with PLAYING at once when the fade-in duration is 0 or
        // less.
        soundManager.m_120367_(currentAmbientTrack);
        updateFades(sessionStartTime);
        applyVolumeToChannel();
    }

    /**
     * Copies the instance's m_7769_ value onto its channel. If the engine has no handle for the
     * instance yet, nothing happens, and the next fade tick tries again.
     */
    private static void applyVolumeToChannel()
    {
        if (currentAmbientTrack == null)
        {
            return;
        }

        ChannelAccess.ChannelHandle handle = instanceToChannel.get(currentAmbientTrack);
        if (handle != null)
        {
            float finalVolume = currentAmbientTrack.m_7769_();
            handle.m_120154_(channel -> channel.m_83666_(finalVolume));
        }
    }

    private static void startFadeOut()
    {
        currentFadeOutDuration = isFadingForLoop ? currentTrackConfig.loopFadeOut : ACTIVE_CONFIG.fadeOutTime;

        fadeStartTime = System.currentTimeMillis();
        currentState = State.FADING_OUT;
    }

    private static void updateFades(long currentTime) {
        if (currentState == State.FADING_IN && currentAmbientTrack != null)
        {
            // Quadratic ease-in: with a 2000 ms fade, 1000 ms elapsed gives progress 0.5 and
            // volume 0.25.
            float progress = (currentFadeInDuration <= 0) ? 1.0f : (float) (currentTime - fadeStartTime) / currentFadeInDuration;
            float smoothedProgress = progress * progress;
            currentAmbientTrack.setVolumeDynamic(Mth.m_14036_(smoothedProgress, 0.0f, 1.0f));

            if (progress >= 1.0f)
            {
                currentAmbientTrack.setVolumeDynamic(1.0f);
                currentState = State.PLAYING;
            }
        }
        else if (currentState == State.FADING_OUT && currentAmbientTrack != null)
        {
            // Quadratic ease-out: with a 2000 ms fade, 500 ms elapsed gives remaining 0.75 and
            // volume 0.5625.
            float progress = (currentFadeOutDuration <= 0) ? 0.0f : (float) (currentTime - fadeStartTime) / currentFadeOutDuration;
            float remaining = 1.0f - progress;
            float smoothedRemaining = remaining * remaining;
            currentAmbientTrack.setVolumeDynamic(Mth.m_14036_(smoothedRemaining, 0.0f, 1.0f));

            if (progress >= 1.0f)
            {
                if (currentTrackConfig.loopType == Enums.LoopType.FADE && isFadingForLoop)
                {
                    // selectNewMusic is still false here, so the same config starts again as a new
                    // instance.
                    startNewTrack();
                }
                else if (durationDone)
                {
                    // stopTrack resets the selection, and incrementing linerNumber makes
                    // fixed-order mode move on. setMusic wraps it back to 0 past the end.
                    stopTrack();
                    ACTIVE_CONFIG.linerNumber++;
                }
                else
                {
                    // Conditions ended the track: the selection and accumulated playtime are kept,
                    // and a new quiet delay is rolled.
                    stop();
                }

                // Counts completed fade-outs that fall within interruptionRange of the previous
                // one. With interruptSteps 3 and each completion inside the window, the counter
                // goes 1, 2, 3, and the fourth completion starts the silence. Loop restarts count
                // too.
                if (interruptFlag)
                {
                    if (interruptCounter == interruptSteps) {
                        isInterrupted = true;
                        tickCounter = 0;
                        interruptCounter = 0;
                    }
                    else
                    {
                        if ((System.currentTimeMillis() - interruptionStartTime) < interruptionRange)
                            interruptCounter++;
                        else
                            interruptCounter = 1;

                        interruptionStartTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Checks run in order, and the first failing one returns false. Favourites mode bypasses them
     * all.
     */
    private static boolean conditions()
    {
        if (isFavourites)
            return true;

        if (musicManager.music_controller$isPlaying())
            return false;

        if (ACTIVE_CONFIG.playerHurtCheck)
        {
            // Once hurt at tick 500, conditions fail through tick 599 and pass from 600. The
            // initial -100 gives 0 - (-100) = 100, which does not block at start. The >= guard
            // skips the window when the count is below the recorded tick.
            if(minecraft.f_91074_.f_20916_ > 0) lastHurtTick = minecraft.f_91074_.f_19797_;
            if(minecraft.f_91074_.f_19797_ >= lastHurtTick && (minecraft.f_91074_.f_19797_ - lastHurtTick) < 100)
                return false;
        }

        if (!ACTIVE_CONFIG.playAtDay)
        {
            // Night here is 13000 to 23000 inclusive of the value modulo 24000. If both playAtDay
            // and playAtNight are false, every time fails.
            long time = minecraft.f_91073_.m_46468_() % 24000L;
            boolean isNight = time >= 13000L && time <= 23000L;
            if (!isNight)
                return false;
        }

        if (!ACTIVE_CONFIG.playAtNight)
        {
            long time = minecraft.f_91073_.m_46468_() % 24000L;
            boolean isNight = time >= 13000L && time <= 23000L;
            if (isNight)
                return false;
        }

        // With healthPercentage 0.5 and an m_21233_ value of 20, any m_21223_ value below 10
        // fails.
        if (ACTIVE_CONFIG.usePlayerHealth && minecraft.f_91074_.m_21223_() < (minecraft.f_91074_.m_21233_() * ACTIVE_CONFIG.healthPercentage))
        {
            return false;
        }

        // Runs only when the engine holds at least noiseSoundCount instances. The ambient track
        // itself is left out of the sum.
        if (ACTIVE_CONFIG.isNoiseLevel && ACTIVE_CONFIG.noiseSoundCount <= instanceToChannel.size())
        {
            float totalEffectiveVolume = 0.0f;
            try
            {
                for (SoundInstance sound : instanceToChannel.keySet())
                {
                    if (sound == currentAmbientTrack)
                    {
                        continue;
                    }
                    totalEffectiveVolume += getEffectiveVolume(sound);
                }
            }
            catch (ConcurrentModificationException e)
            {
                // A map changed during iteration is treated as quiet for this tick.
                return true;
            }

            if (totalEffectiveVolume > ACTIVE_CONFIG.noiseThreshold)
            {
                if (highNoiseStartTime == 0L)
                {
                    highNoiseStartTime = System.currentTimeMillis();
                }
                // Loudness is tolerated for noiseDuration ms. With 3000, conditions hold until
                // 3000 ms after the loud period began and then fail, until a quiet reading clears
                // the timer.
                return System.currentTimeMillis() - highNoiseStartTime < ACTIVE_CONFIG.noiseDuration;
            }
            else
            {
                highNoiseStartTime = 0L;
            }
        }

        return true;
    }

    public static boolean isReplaced()
    {
        // With replacement on, true when the draw with bound 100 is below replaceChance, so 30
        // passes for 30 of the 100 possible values. With replacement off, it is always true.
        if (ACTIVE_CONFIG.shouldReplaceMusic)
            return random.m_188503_(100) < ACTIVE_CONFIG.replaceChance;

        return true;
    }

    public static boolean isMixed()
    {
        if (currentTrackConfig != null)
            return currentTrackConfig.isMixedGlobal;

        return false;
    }

    private static void startMixFade(float targetVolume, long duration, boolean mixState)
    {
        // Mix fades start only from PLAYING and only toward the other side. They start from the
        // current mix volume.
        if (currentAmbientTrack == null || currentState != State.PLAYING || isInMixState == mixState)
            return;

        startMixVolume = currentAmbientTrack.getMixVolume();
        endMixVolume = targetVolume;
        fadeStartTime = System.currentTimeMillis();
        mixFadeDuration = duration;
        isInMix = true;
        isInMixState = mixState;
    }

    private static void updateMixFade(long currentTime)
    {
        if (currentAmbientTrack == null) {
            return;
        }

        float progress = 0;
        if (mixFadeDuration <= 0) {
            progress = 1.0f;
        }
        else {
            progress = (float) (currentTime - fadeStartTime) / mixFadeDuration;
        }
        // Clamped, so a late tick cannot overshoot. With start 1.0, end 0.3 and 1000 ms, 500 ms
        // elapsed gives 1.0 - 0.7 × 0.25 = 0.825.
        progress = Mth.m_14036_(progress, 0.0f, 1.0f);

        float newVolume = calculateInterpolatedVolume(startMixVolume, endMixVolume, progress);
        currentAmbientTrack.setMixVolume(newVolume);

        if (progress >= 1.0f)
        {
            isInMix = false;
            // Snaps to the exact target in case the interpolated value fell short.
            currentAmbientTrack.setMixVolume(endMixVolume);
        }
    }

    private static float calculateInterpolatedVolume(float startVolume, float endVolume, float progress)
    {
        float smoothedProgress = progress * progress;
        return startVolume + (endVolume - startVolume) * smoothedProgress;
    }

    private static float getEffectiveVolume(SoundInstance sound) {
        SoundSource category = sound.m_8070_();

        // Sounds in these categories add nothing to the noise total; ambient and weather are
        // excluded only when the config asks.
        if (category == SoundSource.MASTER
                || (ACTIVE_CONFIG.isAmbientSoundSkipped && category == SoundSource.AMBIENT)
                || category == SoundSource.MUSIC
                || (ACTIVE_CONFIG.isWeatherSoundSkipped && category == SoundSource.WEATHER)
                || category == SoundSource.VOICE
        ) {
            return 0.0f;
        }

        // When m_7796_ is true or attenuation is NONE, the sound counts at its full volume
        // regardless of distance.
        if (sound.m_7796_() || sound.m_7438_() == SoundInstance.Attenuation.NONE) {
            return sound.m_7769_();
        }

        float attenuationDistance = sound.m_5891_().m_119798_();
        double distance = minecraft.f_91074_.m_146892_().m_82554_(new Vec3(sound.m_7772_(), sound.m_7780_(), sound.m_7778_()));

        if (distance >= attenuationDistance) {
            return 0.0f;
        }

        // Squared linear falloff: attenuation distance 16 and distance 8 give a factor of 0.5, so
        // the sound counts at a quarter of its volume.
        float volumeFactor = (float) (1.0f - Mth.m_14008_(distance, 0.0, attenuationDistance) / attenuationDistance);
        return sound.m_7769_() * volumeFactor * volumeFactor;
    }

    private static void setMusic(WeightedMusicSelector randomSet)
    {
        // Wraps the fixed-order index, so with 4 tracks linerNumber 4 becomes 0. Random mode
        // ignores the index.
        if (ACTIVE_CONFIG.linerNumber > randomSet.size() - 1)
            ACTIVE_CONFIG.linerNumber = 0;

        currentTrackConfig = ACTIVE_CONFIG.isRandom ? randomSet.get(random) : randomSet.getFixed(ACTIVE_CONFIG.linerNumber);
    }

    /**
     * The first match wins, so the order sets priority: dimension, then player states, then the
     * m_45524_ value of 2 or less, ocean tags, depth, weather, biomes, and finally time of day.
     */
    private static Enums.WorldEvents getWorldEvent()
    {
        if (minecraft.f_91073_.m_46472_() == Level.f_46430_) return Enums.WorldEvents.THE_END;
        if (minecraft.f_91073_.m_46472_() == Level.f_46429_) return Enums.WorldEvents.NETHER;
        BlockPos playerPos = minecraft.f_91074_.m_20183_();
        Holder<Biome> biomeHolder = minecraft.f_91073_.m_204166_(playerPos);

        if (minecraft.f_91074_.m_21255_()) return Enums.WorldEvents.ELYTRA;
        if (minecraft.f_91074_.m_5842_()) return Enums.WorldEvents.SUBMERGED;
        if (minecraft.f_91074_.m_20159_()) return Enums.WorldEvents.RIDING;
        if (minecraft.f_91074_.m_21055_(Items.f_42573_)) return Enums.WorldEvents.EXPLORING;
        if (minecraft.f_91073_.m_45524_(playerPos, 0) <= 2) return Enums.WorldEvents.DARKNESS;
        if (biomeHolder.m_203656_(BiomeTags.f_207603_) || biomeHolder.m_203656_(BiomeTags.f_207602_)) return Enums.WorldEvents.OCEAN;
        if (playerPos.m_123342_() < -10) return Enums.WorldEvents.UNDERGROUND;
        if (minecraft.f_91073_.m_46470_()) return Enums.WorldEvents.THUNDER;
        if (minecraft.f_91073_.m_46471_()) return Enums.WorldEvents.RAINING;
        if (biomeHolder.m_203656_(BiomeTags.f_207611_)) return Enums.WorldEvents.FOREST;
        if (biomeHolder.m_203656_(BiomeTags.f_207610_)) return Enums.WorldEvents.JUNGLE;
        if (biomeHolder.m_203656_(BiomeTags.f_215816_)) return Enums.WorldEvents.SAVANNA;
        if (biomeHolder.m_203656_(BiomeTags.f_207606_)) return Enums.WorldEvents.MOUNTAIN;
        if (biomeHolder.m_203656_(BiomeTags.f_207607_)) return Enums.WorldEvents.BADLANDS;
        if (biomeHolder.m_203565_(Biomes.f_48207_) || biomeHolder.m_203565_(Biomes.f_220595_)) return Enums.WorldEvents.SWAMP;
        if (biomeHolder.m_203565_(Biomes.f_48203_)) return Enums.WorldEvents.DESERT;
        if (biomeHolder.m_203565_(Biomes.f_186761_) || biomeHolder.m_203565_(Biomes.f_48148_) || biomeHolder.m_203565_(Biomes.f_186756_) || biomeHolder.m_203565_(Biomes.f_48182_)) return Enums.WorldEvents.SNOWY;

        // 0–11999 gives DAY, 12000–12999 SUNSET, 13000–21999 NIGHT and 22000–23999 DAWN; for
        // example, 12500 gives SUNSET.
        long time = minecraft.f_91073_.m_46468_() % 24000L;
        if (time >= 13000 && time < 22000) return Enums.WorldEvents.NIGHT;
        if (time >= 12000 && time < 13000) return Enums.WorldEvents.SUNSET;
        if (time >= 22000) return Enums.WorldEvents.DAWN;

        return Enums.WorldEvents.DAY;
    }

    private static int getDelay()
    {
        // Orders the bounds so swapped config values still work. The draw bound max - min + 1
        // keeps max reachable.
        int min = Math.min(ACTIVE_CONFIG.delayMin, ACTIVE_CONFIG.delayMax);
        int max = Math.max(ACTIVE_CONFIG.delayMin, ACTIVE_CONFIG.delayMax);
        return min + random.m_188503_(max - min + 1);
    }

    /**
     * Unlike stopTrack, this keeps the selected config and its playtime, so an interrupted track
     * can resume its loop budget.
     */
    private static void stop()
    {
        if (currentAmbientTrack != null)
        {
            minecraft.m_91106_().m_120399_(currentAmbientTrack);
            currentAmbientTrack = null;
        }

        if (sessionStartTime > 0L)
        {
            accumulatedPlaytimeMs += System.currentTimeMillis() - sessionStartTime;
            sessionStartTime = 0L;
        }

        currentState = State.INACTIVE;
        quietTicks = 0;

        QUIET_DELAY_TICKS = getDelay();
    }

    /**
     * Full reset: the next pass selects a new track and starts a fresh playtime budget.
     */
    public static void stopTrack()
    {
        if (currentAmbientTrack != null)
        {
            minecraft.m_91106_().m_120399_(currentAmbientTrack);
            currentAmbientTrack = null;
        }

        currentState = State.INACTIVE;
        quietTicks = 0;

        durationDone = false;
        isFadingForLoop = false;
        selectNewMusic = true;
        isInMixState = true;
        isInMix = false;

        QUIET_DELAY_TICKS = getDelay();
        accumulatedPlaytimeMs = 0L;
        sessionStartTime = 0L;
    }

    public static void playNext() {
        if (isDisabled) return;
        MusicController_k.LOGGER_K.SendToLoggerInfo("Skipping to next track...", ChatFormatting.AQUA);
        stopTrack();
        // Set after stopTrack, because stopTrack zeroes quietTicks. Setting quietTicks to the
        // delay skips the wait, so the next track starts on the next eligible tick.
        ACTIVE_CONFIG.linerNumber++;
        quietTicks = QUIET_DELAY_TICKS;
    }

    public static void playPrevious() {
        if (isDisabled || randomSetWeighted == null || randomSetWeighted.isEmpty()) return;
        MusicController_k.LOGGER_K.SendToLoggerInfo("Skipping to previous track...", ChatFormatting.AQUA);

        if (currentAmbientTrack != null) {
            minecraft.m_91106_().m_120399_(currentAmbientTrack);
            currentAmbientTrack = null;
        }

        ACTIVE_CONFIG.linerNumber--;
        if (ACTIVE_CONFIG.linerNumber < 0) {
            // Wraps negative indexes by the size of randomSetWeighted: with 5 tracks, -1 becomes
            // ((-1 % 5) + 5) % 5 = 4.
            ACTIVE_CONFIG.linerNumber = (ACTIVE_CONFIG.linerNumber % randomSetWeighted.size() + randomSetWeighted.size()) % randomSetWeighted.size();
        }

        // Mirrors stopTrack's resets but keeps the current QUIET_DELAY_TICKS, and sets quietTicks
        // to it so there is no wait.
        currentState = State.INACTIVE;
        quietTicks = QUIET_DELAY_TICKS;
        durationDone = false;
        isFadingForLoop = false;
        selectNewMusic = true;
        isInMixState = true;
        isInMix = false;

        accumulatedPlaytimeMs = 0L;
        sessionStartTime = 0L;
    }

    /**
     * Holds only until the next stop or stopTrack, since both reroll the delay through getDelay.
     */
    public static void setQuietDelayTicks(int quietDelayTicks) {
        QUIET_DELAY_TICKS = quietDelayTicks;
    }
}

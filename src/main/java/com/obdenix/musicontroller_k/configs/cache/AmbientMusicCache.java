/*
 * Keeps the settings for one ambient track: mixing, looping, fades and world events, together with
 * its length in milliseconds. The constructor reads the track's OGG file through the client
 * resource manager and decodes it with STB Vorbis to get that length. Every new instance, each
 * copy included, therefore costs a full file read. A length of -1 means it could not be found.
 */
package com.obdenix.musicontroller_k.configs.cache;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryUtil;

public class AmbientMusicCache extends SingleMusicCacheGlobal {

    public boolean isMixedGlobal;
    public float mixedGlobalVolume;
    public long musicDuration;
    public long loopDuration;
    public boolean isLooping;
    public Enums.LoopType loopType;
    public int loopFadeIn;
    public int loopFadeOut;
    public EnumSet<Enums.WorldEvents> worldEvents;

    public AmbientMusicCache(String resource, float volume, float pitch, int weight, int attenuationDistance, Set<String> events) {
        super(resource, volume, pitch, weight, attenuationDistance, events);
        // Ambient entries start active, overriding the false default from SingleMusicCacheGlobal.
        this.isActive = true;
        this.isMixedGlobal = false;
        this.mixedGlobalVolume = 0.2f;
        this.isLooping = true;
        this.loopFadeIn = 3000;
        this.loopFadeOut = 3000;
        this.loopType = Enums.LoopType.INSTANT;
        this.loopDuration = 300000;
        ResourceLocation resourceLocation = ResourceLocation.parse(resource);
        // The OGG location is rebuilt from the parsed resource as its first part, a colon,
        // "sounds/", its second part and ".ogg".
        musicDuration = getOggDuration(ResourceLocation.parse(resourceLocation.m_135827_() + ":sounds/" + resourceLocation.m_135815_() + ".ogg"));
        worldEvents = EnumSet.noneOf(Enums.WorldEvents.class);
    }

    /**
     * Duplicates every setting, and copies the event, world-event and blacklist sets so that edits
     * to one instance do not reach the other.
     */
    public AmbientMusicCache copy() {
        AmbientMusicCache copy = new AmbientMusicCache(this.getResource(), this.getVolume(), this.getPitch(), this.getWeight(), this.getAttenuationDistance(), new HashSet<>(this.getEvents()));
        copy.isMixedGlobal = this.isMixedGlobal;
        copy.mixedGlobalVolume = this.mixedGlobalVolume;
        // The constructor call above already read the file; this overwrites that result with the
        // source's value.
        copy.musicDuration = this.musicDuration;
        copy.loopDuration = this.loopDuration;
        copy.isLooping = this.isLooping;
        copy.loopType = this.loopType;
        copy.loopFadeIn = this.loopFadeIn;
        copy.loopFadeOut = this.loopFadeOut;
        // A null source set leaves the copy with the empty set its constructor made.
        if (this.worldEvents != null) copy.worldEvents = EnumSet.copyOf(this.worldEvents);
        copy.isActive = this.isActive;
        copy.isDisabled = this.isDisabled;
        copy.addToAllEvents = this.addToAllEvents;
        if (this.events_blacklist != null) copy.events_blacklist = new HashSet<>(this.events_blacklist);
        return copy;
    }

    /**
     * Returns the length in milliseconds, or -1 when the resource is missing, fails to decode or
     * reports a sample rate of zero or less. Example: 2,646,000 samples at 44,100 Hz is 60.0 s,
     * returned as 60000.
     */
    public static int getOggDuration(ResourceLocation location) {
        ResourceManager resourceManager = Minecraft.m_91087_().m_91098_();
        ByteBuffer fileBuffer = null;
        IntBuffer errorBuffer = null;
        long decoderHandle = 0;
        STBVorbisInfo info = null;

        try (InputStream inputStream = resourceManager.m_215593_(location).m_215507_()) {
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(chunk)) != -1) {
                byteArrayStream.write(chunk, 0, bytesRead);
            }
            byte[] fileBytes = byteArrayStream.toByteArray();

            // STB Vorbis decodes from native memory, so the bytes go into a MemoryUtil buffer that
            // is flipped so its limit equals the file size.
            fileBuffer = MemoryUtil.memAlloc(fileBytes.length);
            fileBuffer.put(fileBytes);
            fileBuffer.flip();

            errorBuffer = MemoryUtil.memAllocInt(1);
            decoderHandle = STBVorbis.stb_vorbis_open_memory(fileBuffer, errorBuffer, null);
            if (decoderHandle == 0) {
                // Caught below like any other failure, logged and turned into -1.
                throw new RuntimeException("Failed to open OGG stream, error code: " + errorBuffer.get(0));
            }

            info = STBVorbisInfo.malloc();
            STBVorbis.stb_vorbis_get_info(decoderHandle, info);
            int sampleRate = info.sample_rate();

            long totalSamples = STBVorbis.stb_vorbis_stream_length_in_samples(decoderHandle);

            if (sampleRate > 0) {
                double durationInSeconds = (double) totalSamples / (double) sampleRate;
                return (int) (durationInSeconds * 1000.0);
            }

        } catch (Exception e) {
            MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to read duration for " + location + ": " + e, ChatFormatting.RED);
            return -1;
        } finally {
            if (info != null) info.free();
            if (errorBuffer != null) MemoryUtil.memFree(errorBuffer);
            if (decoderHandle != 0) STBVorbis.stb_vorbis_close(decoderHandle);
            if (fileBuffer != null) MemoryUtil.memFree(fileBuffer);
        }

        return -1;
    }
}

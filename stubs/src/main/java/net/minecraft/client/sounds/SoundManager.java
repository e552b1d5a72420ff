// Stand-in for the game's SoundManager: its registry of sound events, read on each resource reload
// from assets/<namespace>/sounds.json of every pack, and the sounds played through its engine.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.valueproviders.ConstantFloat;

public class SoundManager {
    public static final Sound f_120344_ = new Sound("minecraft:empty", ConstantFloat.m_146458_(1.0F), ConstantFloat.m_146458_(1.0F), 1, Sound.Type.FILE, false, false, 16);
    public static final ResourceLocation f_271442_ = ResourceLocation.parse("minecraft:intentionally_empty");
    public static final WeighedSoundEvents f_271159_ = new WeighedSoundEvents(f_271442_, null);
    public static final Sound f_271451_ = new Sound(f_271442_.toString(), ConstantFloat.m_146458_(1.0F), ConstantFloat.m_146458_(1.0F), 1, Sound.Type.FILE, false, false, 16);

    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final SoundEngine f_120349_ = new SoundEngine(this);

    static {
        f_271159_.m_120451_(f_271451_);
    }

    public void reload(ResourceManager resourceManager) throws IOException {
        registry.clear();
        for (PackResources pack : resourceManager.listPacks()) {
            for (String namespace : pack.namespaces()) {
                try (InputStream in = pack.open("assets/" + namespace + "/sounds.json")) {
                    if (in != null) readSounds(namespace, new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private void readSounds(String namespace, Reader reader) {
        // A malformed sounds.json throws out of reload here, leaving the cleared registry partly
        // filled, whereas the game logs a warning and goes on with the next one.
        for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
            JsonObject definition = event.getValue().getAsJsonObject();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, event.getKey());
            String subtitle = definition.has("subtitle") ? definition.get("subtitle").getAsString() : null;
            // The "replace" flag is not read, so a later pack always adds to an earlier pack's
            // sounds, while the game drops the earlier ones when replace is true.
            WeighedSoundEvents events = registry.computeIfAbsent(id, location -> new WeighedSoundEvents(location, subtitle));
            if (!definition.has("sounds")) continue;
            for (JsonElement element : definition.getAsJsonArray("sounds")) {
                JsonObject sound = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
                String name = element.isJsonObject() ? sound.get("name").getAsString() : element.getAsString();
                ResourceLocation location = name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath(namespace, name);
                // Every entry becomes a file sound here, so one with "type": "event", which the
                // game resolves as another event, is taken as a file name, and "preload" is not
                // read.
                events.m_120451_(new Sound(location.toString(),
                        ConstantFloat.m_146458_(sound.has("volume") ? sound.get("volume").getAsFloat() : 1.0F),
                        ConstantFloat.m_146458_(sound.has("pitch") ? sound.get("pitch").getAsFloat() : 1.0F),
                        sound.has("weight") ? sound.get("weight").getAsInt() : 1,
                        Sound.Type.FILE,
                        sound.has("stream") && sound.get("stream").getAsBoolean(),
                        false,
                        sound.has("attenuation_distance") ? sound.get("attenuation_distance").getAsInt() : 16));
            }
        }
    }

    public Collection<ResourceLocation> m_120354_() {
        return registry.keySet();
    }

    @Nullable
    public WeighedSoundEvents m_120384_(ResourceLocation location) {
        return registry.get(location);
    }

    public void m_120367_(SoundInstance instance) {
        f_120349_.play(instance);
    }

    public void m_120399_(SoundInstance instance) {
        f_120349_.stop(instance);
    }

    public void m_120405_() {
        f_120349_.stopAll();
    }

    public boolean isActive(SoundInstance instance) {
        return f_120349_.isActive(instance);
    }
}

/*
 * Builds the mod's music configuration from the game's live sound registry and writes it back into
 * that registry. reprocess drives one full pass. discoverOrSetMusic reads each event it judges to
 * be music from the SoundManager into MAIN_CONFIG. cacheEventsList turns that into screen state
 * and per-track global settings, and patchMusicsData replaces each configured event in the
 * SoundManager with a rebuilt one that applies volume, pitch, weight, disable and global
 * overrides. swapSave edits one event's track list from the screen and keeps removed tracks so a
 * later add restores their settings; the remaining methods show a now-playing notice and generate
 * a sounds.json for user-supplied .ogg files.
 */
package com.obdenix.musicontroller_k.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdenix.kozhin_lib_k.functions_k.FieldAccessor_k;
import com.obdenix.musicontroller_k.client.gui.components.MusicToast;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.configs.MainControllerConfig;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.NamespaceCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCacheGlobal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.sounds.Weighted;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraftforge.fml.loading.FMLPaths;

public class MusicControllerManager {

	/**
	 * Holds both bare namespace names and full event location strings, so a lookup can match a
	 * whole disabled namespace or one disabled event; setDisabledEvents rebuilds it from scratch.
	 */
	public static final Set<String> disabled_events = new HashSet<>();
	public static final Map<String, Integer> delay_events = new HashMap<>();

	/**
	 * Order matters here: discovery fills MAIN_CONFIG before cacheEventsList reads it,
	 * cacheEventsList creates the global track settings that patchMusicsData then consults, and
	 * setDisabledEvents runs after the config has settled. MusicController_k.save and the two
	 * clear calls come last, after every step that reads the configs.
	 */
	public static void reprocess() {
		MusicController_k.load();
		final ScreenDataM screenDataM = ScreenDataM.loadConfigs();
		discoverOrSetMusic();
		cacheEventsList(screenDataM);
		MusicPatcher.discoverAllMusics();
		patchMusicsData();
		// Each key of ORIGINAL_MUSIC_CACHE must be a parseable location string, since
		// ResourceLocation.parse is applied to it before patching.
		MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE.forEach((k,v)-> MusicPatcher.patchMusic(
				ResourceLocation.parse(k), null));
		setDisabledEvents();
		screenDataM.saveConfigs();
		BackgroundAmbientManager.init();
		MusicController_k.save();
		MusicController_k.clear();
		MusicPatcher.clear();
	}

	public static void setDisabledEvents() {
		// Cleared first so a namespace or event that has been re-enabled since the last run no
		// longer appears.
		disabled_events.clear();
		final MainControllerConfig controllerConfig = MusicController_k.MAIN_CONFIG;
		for(final String namespace : controllerConfig.listNamespaces()) {
			// A disabled namespace is recorded, but its events are still checked one by one below,
			// so both kinds of entry can be present together.
			if(controllerConfig.getNamespace(namespace).isDisabled())
				disabled_events.add(namespace);
			for(final ResourceLocation resourceLocation : controllerConfig.listNamespaceEventsResources(namespace)) {
				final MusicEventCache cache = controllerConfig.getMusicEventCache(resourceLocation);
				if(cache.isDisabled())
					disabled_events.add(resourceLocation.toString());
			}
		}
	}

	/**
	 * Walks every sound event the SoundManager reports and reads each event's private list of
	 * weighted entries by reflection. An event counts as music when any entry's sampled sound has
	 * the m_119796_ flag set. Events of MOD_ID go to customSet, which also prunes vanished tracks.
	 * For every other namespace new tracks are appended and tracks already cached are never
	 * removed. If the field cannot be obtained, nothing is discovered.
	 */
	@SuppressWarnings("unchecked")
	public static void discoverOrSetMusic() {

		Field soundsField;
		try
		{
			// FieldAccessor_k resolves the WeighedSoundEvents field that is later read as the
			// event's List<Weighted<Sound>>; without setAccessible the get below would throw
			// IllegalAccessException.
			soundsField = FieldAccessor_k.getField(WeighedSoundEvents.class,
					"List");
			soundsField.setAccessible(true);
			MusicController_k.LOGGER_K.SendToLoggerDebug("Weighted Sounds Field is set:",ChatFormatting.WHITE);
		} catch(NoSuchFieldException e) {
			MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to get sounds list private field: Reason:"+e,ChatFormatting.RED);
			return;
		}
		 final SoundManager soundManager =
		 Minecraft.m_91087_().m_91106_();
		 // Copied into a list so the loop walks a snapshot of the event locations.
		 final List<ResourceLocation> allSoundEvents = new ArrayList<>(soundManager.m_120354_());

		 MusicController_k.LOGGER_K.SendToLoggerDebug("Available Sounds: " + allSoundEvents.size(),ChatFormatting.WHITE);
		
		 // Each weighted entry is sampled through this random source to get a concrete Sound; one
		 // instance serves the whole walk.
		 final RandomSource randomSource = RandomSource.m_216327_();
		 for(final ResourceLocation eventLocation : allSoundEvents)
		 {
		
			 final WeighedSoundEvents soundEvents =
			 soundManager.m_120384_(eventLocation);
			 if(soundEvents == null) continue;
		
			 List<Weighted<Sound>> soundsList;
			 try
			 {
				 soundsList = (List<Weighted<Sound>>)
				 soundsField.get(soundEvents);
				 if(soundsList == null) { MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to get sounds list: Field is Null " + eventLocation,
				 ChatFormatting.RED); continue; }
			 } catch(final IllegalAccessException | ClassCastException e) {
				 // An access or cast failure aborts the whole walk, not just this event; events
				 // processed before it keep their entries.
				 MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to get sounds list: Reason:" +
				 e,ChatFormatting.RED); return; }
		
			 // Empty events are skipped, so the anyMatch below never decides on an empty list.
			 if(soundsList.isEmpty()) { continue; }

			 final boolean isMusicEvent = soundsList.stream().anyMatch(weighted ->
			 weighted.m_213718_(randomSource).m_119796_() );
		
			 if(isMusicEvent)
			 {
				 final String namespace = eventLocation.m_135827_();
				 // The namespace is registered before the MOD_ID branch, so the mod's own
				 // namespace gets a NamespaceCache even when customSet takes its ambient path.
				 MusicController_k.MAIN_CONFIG.getMusicMap().putIfAbsent(namespace,new NamespaceCache());
			
				 if(namespace.equals(MusicController_k.MOD_ID)) {
					 customSet(eventLocation,soundsList,randomSource,namespace);
					 continue;
			 }

				 // The event entry starts empty on first discovery; later runs reuse the existing
				 // list with its edited values.
				 MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace).getNamespaceMusicEvents().
				 putIfAbsent(eventLocation,new MusicEventCache(new ArrayList<>()));
			
				 final List<SingleMusicCache> musicsCache =
				 MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace).getNamespaceMusicEvents().get(eventLocation).getMusics();
			
				 // Resource strings already cached for this event; a track is added only if its
				 // location string is not among them, so repeated runs keep user-edited values
				 // instead of overwriting them.
				 final Set<String> musics = new HashSet<>();
			
				 musicsCache.forEach(e ->
				 musics.add(e.getResource()));
			
				 for(final Weighted<Sound> soundWeighted : soundsList) {
				 final Sound sound = soundWeighted.m_213718_(randomSource);
				 if(musics.contains(sound.m_119787_().toString()))
					 continue;
			
				 // The sound's two float providers are sampled once here, so the cache holds fixed
				 // numbers rather than ranges.
				 final SingleMusicCache musicCache = new SingleMusicCache(sound.m_119787_().toString(),sound.m_235146_().m_214084_(randomSource),
				 sound.m_235147_().m_214084_(randomSource),sound.m_7789_(),sound.m_119798_());
				
				 musicsCache.add(musicCache);
				 // putIfAbsent keeps the first values seen for a resource, so the original
				 // definition survives later edits and a track shared by several events is
				 // recorded once.
				 MusicController_k.GLOBAL_CACHE.ORIGINAL_SOUND_CACHE.putIfAbsent(musicCache.getResource(),musicCache);
				 }
				 MusicController_k.LOGGER_K.SendToLoggerDebug("Music Event Added: " + eventLocation + " : + sound_tracks:" + musicsCache.size(),ChatFormatting.WHITE);
		 }
		 }
	}

	/**
	 * Rebuilds the mod's ambient_musics_k event and the ambient entries of the global music map
	 * from BackgroundAmbientManager's two ambient maps. The event's track list is replaced with a
	 * fresh one, so whatever it held before is discarded and only the current ambient entries are
	 * listed.
	 */
	public static void ambientSet(final ScreenDataM screenDataM) {

		final String namespace = MusicController_k.MOD_ID;
		final ResourceLocation eventLocation = ResourceLocation.fromNamespaceAndPath(namespace,"ambient_musics_k");
		screenDataM.available_events.add(eventLocation.toString());
		if(MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace) == null) {
			MusicController_k.MAIN_CONFIG.getMusicMap().put(namespace,new NamespaceCache());
		}
		MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace).getNamespaceMusicEvents().put(eventLocation,new MusicEventCache(new ArrayList<>()));
		final List<SingleMusicCache> musics =
				MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace).getNamespaceMusicEvents().get(eventLocation).getMusics();

		// Keys are collected first and removed in a second loop, because removing from the map
		// inside its own forEach risks a ConcurrentModificationException.
		final List<String> keys = new ArrayList<>();
		MusicController_k.SINGLE_CONFIG.getMusics_global().forEach((k,v) ->{
				if(v instanceof AmbientMusicCache) {
					keys.add(k);
				}
		});
		for(final String key : keys) {
			MusicController_k.SINGLE_CONFIG.getMusics_global().remove(key);
		}

		for(final AmbientMusicCache value : BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.values()) {
			musics.add(value);
			// The global key is the resource with MOD_ID appended and no separator, e.g. resource
			// "a:b" gives "a:bmusicontroller_k". Every AmbientMusicCache entry was removed above,
			// so only current ones come back.
			MusicController_k.SINGLE_CONFIG.getMusics_global().put(value.getResource() + namespace,value);
			screenDataM.state_changed_events.putIfAbsent(value.getResource(),new HashSet<>());
			MusicController_k.LOGGER_K.SendToLoggerDebug("AmbientMusic Added:" +value.getResource() + " to global settings.",ChatFormatting.YELLOW);
		}
		// A resource present in both maps is listed twice in the event, while its global key ends
		// up holding the ambientMusicsInternal value, which is written last.
		for(final AmbientMusicCache value : BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusicsInternal.values()) {
			musics.add(value);
			MusicController_k.SINGLE_CONFIG.getMusics_global().put(value.getResource() + namespace,value);
			screenDataM.state_changed_events.putIfAbsent(value.getResource(),new HashSet<>());
			MusicController_k.LOGGER_K.SendToLoggerDebug("AmbientMusic Added:" +value.getResource() + " to global settings.",ChatFormatting.YELLOW);
		}
	}
	/**
	 * Handles music events in the mod's own namespace, whose track set comes from generated files
	 * and can shrink. It collects the location string of every entry, drops cached tracks no
	 * longer among them, then adds entries not yet cached. The ambient event is kept in
	 * BackgroundAmbientManager's ambientMusics map; any other event is kept in MAIN_CONFIG like
	 * other namespaces.
	 */
	private static void customSet(final ResourceLocation eventLocation,
								  final List<Weighted<Sound>> soundsList,
								  final RandomSource randomSource,
								  final String namespace)
	{
		final Set<String> available = new HashSet<>();
		soundsList.forEach(s -> available.add(s.m_213718_(randomSource).m_119787_().toString()));
		if (eventLocation.m_135815_().equals("ambient_musics_k")){
			final List<AmbientMusicCache> ambientMusicCaches =
					new ArrayList<>(BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.values());

			// Pruning works on a copy, then ambientMusics is cleared and refilled keyed by
			// resource; e.g. cached {rain, wind} with available {rain} leaves only rain.
			ambientMusicCaches.removeIf(e -> !available.contains(e.getResource()));
			BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.clear();
			ambientMusicCaches.forEach(e -> BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.put(e.getResource(),e));

			for(Weighted<Sound> soundWeighted : soundsList) {
				Sound sound = soundWeighted.m_213718_(randomSource);
				if(BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.containsKey(sound.m_119787_().toString())) continue;
				// A new ambient entry starts with an event set holding only this event's location.
				AmbientMusicCache amb = new AmbientMusicCache(sound.m_119787_().toString(),sound.m_235146_().m_214084_(randomSource),
						sound.m_235147_().m_214084_(randomSource),sound.m_7789_(),sound.m_119798_(), new HashSet<>(Arrays.asList(eventLocation.toString())));
				BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.put(amb.getResource(),amb);
				MusicController_k.GLOBAL_CACHE.ORIGINAL_SOUND_CACHE.putIfAbsent(amb.getResource(),amb);
			}
			MusicController_k.LOGGER_K.SendToLoggerDebug("Ambient Music Event Added: " + eventLocation
					+ " : + sound_tracks:" + soundsList.size(),ChatFormatting.WHITE);
		}else {
			MusicController_k.MAIN_CONFIG.getMusicMap().putIfAbsent(namespace,new NamespaceCache());
			MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace).getNamespaceMusicEvents().putIfAbsent(eventLocation,new MusicEventCache(new ArrayList<>()));
			final List<SingleMusicCache> musics =
					MusicController_k.MAIN_CONFIG.getMusicMap().get(namespace).getNamespaceMusicEvents().get(eventLocation).getMusics();

			// Unlike other namespaces, tracks missing from the current entry list are removed
			// here, so a deleted custom file also leaves the config.
			musics.removeIf(e -> !available.contains(e.getResource()));

			final Set<String> names = new HashSet<>();
			musics.forEach(e ->
					names.add(e.getResource()));
			for(Weighted<Sound> soundWeighted : soundsList) {
				Sound sound = soundWeighted.m_213718_(randomSource);
				if(names.contains(sound.m_119787_().toString())) continue;
				SingleMusicCache musicCache = new SingleMusicCache(sound.m_119787_().toString(),sound.m_235146_().m_214084_(randomSource),
						sound.m_235147_().m_214084_(randomSource),sound.m_7789_(),sound.m_119798_());
				musics.add(musicCache);
				MusicController_k.GLOBAL_CACHE.ORIGINAL_SOUND_CACHE.putIfAbsent(musicCache.getResource(),musicCache);
			}
			MusicController_k.LOGGER_K.SendToLoggerDebug("Custom Musics Added: " + eventLocation
					+ " : + sound_tracks:" + musics.size(),ChatFormatting.WHITE);
		}
	}

	/**
	 * Fills the screen state from MAIN_CONFIG in two passes. The first sets open-state flags to
	 * false where absent, lists every event and builds single_musics_events, which maps each track
	 * resource to every event it appears in. The second pass needs that complete map: it creates a
	 * global setting for each track not yet in the global map, carrying the full event set even
	 * when the track is shared across namespaces.
	 */
	public static void cacheEventsList(final ScreenDataM data)
	{
		for(final String namespace : MusicController_k.MAIN_CONFIG.listNamespaces())
		{
			data.namespaceOpenState.putIfAbsent(namespace,false);
			for(final ResourceLocation location : MusicController_k.MAIN_CONFIG.
					listNamespaceEventsResources(namespace))
			{
				data.eventOpenState.putIfAbsent(location.toString(),false);
				data.available_events.add(location.toString());

				for(final SingleMusicCache individualSound :
						MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(location))
				{
					data.single_musics_events.computeIfAbsent
					(individualSound.getResource(),e -> new HashSet<>()).add(location.toString());
				}
			}
		}

		for(final String namespace: MusicController_k.MAIN_CONFIG.listNamespaces())
		{
			for(final ResourceLocation location : MusicController_k.MAIN_CONFIG.listNamespaceEventsResources(namespace))
			{
				// The ambient event is skipped here because ambientSet manages its global entries
				// under resource-plus-namespace keys.
				if(location.m_135815_().equals("ambient_musics_k")) continue;
				for(final SingleMusicCache individualSound : MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(location))
				{
					// Checked on the bare resource, so a track that already has a global setting
					// keeps it unchanged.
					if(MusicController_k.SINGLE_CONFIG.getMusics_global().containsKey(individualSound.getResource()))
					{
						continue;
					}
					final Set<String> events = data.single_musics_events.get(individualSound.getResource());
					if(events!= null)
					{
						MusicController_k.
								SINGLE_CONFIG.addGlobalMusicSetting
								(new SingleMusicCacheGlobal(individualSound.getResource(),
										individualSound.getVolume(),individualSound.getPitch(),individualSound.getWeight(),
										individualSound.getAttenuationDistance(),events));
					}
					// Every track gets an empty state-change set, even when its global setting was
					// skipped above.
					data.state_changed_events.putIfAbsent(individualSound.getResource(),new HashSet<>());
				}
			}
		}
	}

	/**
	 * Adds or removes one track in one event in response to the screen. A missing namespace or
	 * event is created first; if it still cannot be found, the call logs and gives up. Removed
	 * tracks are stashed, in the removed ambient cache or through addOldMusic, so adding the same
	 * name back restores the earlier settings instead of music_copy.
	 */
	public static void swapSave(final boolean isAdded, final String music_name, final String event_name, final SingleMusicCache music_copy, final ScreenDataM data) {

		final ResourceLocation location = ResourceLocation.parse(event_name);
		MusicEventCache music_event = MusicController_k.MAIN_CONFIG.getMusicEventCache(location);
		if (music_event == null) {
			MusicController_k.MAIN_CONFIG.getMusicMap().putIfAbsent(location.m_135827_(), new NamespaceCache());
			MusicController_k.MAIN_CONFIG.getNamespace(location.m_135827_()).getNamespaceMusicEvents()
					.putIfAbsent(location, new MusicEventCache(new ArrayList<>()));
			music_event = MusicController_k.MAIN_CONFIG.getMusicEventCache(location);
			if (music_event == null) {
				MusicController_k.LOGGER_K.SendToLoggerInfo("Failed to Swap save data for " + music_name + " in "
						+ event_name + " event",ChatFormatting.RED);
				return;
			}
		}

		// The ambient event is not edited directly: changes go to ambientMusicsInternal, and
		// ambientSet then rebuilds the event list and global entries from it.
		if (location.m_135815_().equals("ambient_musics_k")){

			final AmbientMusicCache ambient_copy = new AmbientMusicCache(music_copy.getResource(), music_copy.getVolume(),
					music_copy.getPitch(), music_copy.getWeight(), music_copy.getAttenuationDistance(), new HashSet<>(Arrays.asList(location.toString())));

			if(isAdded){
				AmbientMusicCache music_old =
						MusicController_k.MAIN_CONFIG.getRemoved_ambient_cache().get(music_name);
				if(music_old != null){
					BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusicsInternal.putIfAbsent(music_old.getResource(), music_old);
					MusicController_k.LOGGER_K.SendToLoggerDebug("ambient music " + music_name + " added to " + event_name + ":RECOVER", ChatFormatting.YELLOW);
				}else {
					// putIfAbsent leaves an entry already present under this resource as it is.
					BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusicsInternal.putIfAbsent(ambient_copy.getResource(), ambient_copy);
					MusicController_k.LOGGER_K.SendToLoggerDebug("ambient music " + music_name + " added to " + event_name + ":NEW", ChatFormatting.YELLOW);
				}
			}else {
				// Matches are collected first and removed afterwards, so the map is not changed
				// during its own forEach.
				final List<AmbientMusicCache> removed = new ArrayList<>();
				BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusicsInternal.forEach((k, v) -> {
					if (k.equals(music_name)) {
						removed.add(v);
					}
				});

				for (final AmbientMusicCache ambientMusic :
						removed) {
					BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusicsInternal.remove(ambientMusic.getResource(), ambientMusic);
				}
				if (!removed.isEmpty()) {
					MusicController_k.LOGGER_K.SendToLoggerDebug("ambient music " + music_name + " removed from " + event_name, ChatFormatting.YELLOW);
					// Only the first removed entry is stashed, keyed by its resource, for the
					// RECOVER path of a later add.
					MusicController_k.MAIN_CONFIG.getRemoved_ambient_cache().put(removed.get(0).getResource(), removed.get(0));
				}
			}
			ambientSet(data);
		}else {

			if(isAdded){
				// Looked up with the same namespace and event name that addOldMusic receives when
				// a track is removed below.
				SingleMusicCache music_old = MusicController_k.MAIN_CONFIG.getOldMusic(location.m_135827_(), event_name, music_name);
				if (music_old != null) {
					music_event.getMusics().add(music_old);
					MusicController_k.LOGGER_K.SendToLoggerDebug("music " + music_name + " added to " + event_name + ":RECOVER", ChatFormatting.YELLOW);
				} else {
					music_event.getMusics().add(music_copy);
					MusicController_k.LOGGER_K.SendToLoggerDebug("music " + music_name + " added to " + event_name  + ":NEW", ChatFormatting.YELLOW);
				}
			}else {
				// Every entry with the matching resource is removed, so duplicates go together;
				// only the first one is kept for recovery.
				final List<SingleMusicCache> removed = new ArrayList<>();
				for (final SingleMusicCache music :
						music_event.getMusics()) {
					if (music.getResource().equals(music_name)) {
						removed.add(music);
					}
				}
				music_event.getMusics().removeAll(removed);
				if (!removed.isEmpty()) {
					MusicController_k.MAIN_CONFIG.addOldMusic(location.m_135827_(), event_name, removed.get(0));
					MusicController_k.LOGGER_K.SendToLoggerDebug("music " + music_name + " removed from " + event_name, ChatFormatting.YELLOW);
				}
			}
		}
	}

	////////////MODIFICATION///////////////////////
	@SuppressWarnings("unchecked")
	public static void patchMusicsData() {
		// Reads the SoundManager's private map of event locations to WeighedSoundEvents by
		// reflection and swaps each configured event's entry for one rebuilt by
		// modifyWeighedSoundEvents. The loop walks the config, not the map, so putting into the
		// map during it does not disturb the iteration.
		Map<ResourceLocation,WeighedSoundEvents> sounds;
		try {
			final Field soundsField = FieldAccessor_k.getField(SoundManager.class,"Map");
			soundsField.setAccessible(true);
			sounds = (Map<ResourceLocation,WeighedSoundEvents>) soundsField.get(Minecraft.m_91087_().m_91106_());
			MusicController_k.LOGGER_K.SendToLoggerDebug("Weighted Sounds Field is set:",ChatFormatting.WHITE);
		} catch(NoSuchFieldException | IllegalAccessException  e){
			MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to get sounds list private field: Reason:"+e,ChatFormatting.RED);
			return;
		}
		// Nothing is patched when the reflected map is null or no namespace has been discovered.
		if(sounds == null || MusicController_k.MAIN_CONFIG.getMusicMap().isEmpty()) {
			MusicController_k.LOGGER_K.SendToLoggerDebug("failed to apply config available sounds list is empty from SoundManager.", ChatFormatting.RED);
			return;
		}
		for(final String namespace : MusicController_k.MAIN_CONFIG.listNamespaces())
		{
			for(final ResourceLocation location : MusicController_k.MAIN_CONFIG.listNamespaceEventsResources(namespace))
			{
				final WeighedSoundEvents weighedSoundEvents = sounds.get(location);
				// Configured events that the SoundManager does not know are skipped here but stay
				// in the config.
				if(weighedSoundEvents == null) {
					MusicController_k.LOGGER_K.SendToLoggerDebug("event "+ location + " config skipped because event doesnt exist in SoundManager.",ChatFormatting.YELLOW);
					continue;
				}

				sounds.put(location,modifyWeighedSoundEvents(weighedSoundEvents,location));
			}
		}
	}

	/**
	 * Builds a replacement WeighedSoundEvents for one event from the config. Each track gets a
	 * constant volume and pitch. An active global setting not blacklisted for this event takes
	 * precedence over local values, and globals marked addToAllEvents are then appended as extra
	 * tracks. Any exception returns the original events unchanged, so one bad event does not stop
	 * the rest.
	 */
	private static WeighedSoundEvents modifyWeighedSoundEvents(WeighedSoundEvents soundEvents,ResourceLocation location) {
		try {
			final List<Weighted<Sound>> allowedSounds = new ArrayList<>();
			final NamespaceCache namespaceCache = MusicController_k.MAIN_CONFIG.getNamespace(location.m_135827_());

			final MusicEventCache musicEventCache = MusicController_k.MAIN_CONFIG.getMusicEventCache(location);
			// Without both caches there is nothing to apply, so the event keeps its original
			// sounds.
			if(namespaceCache == null || musicEventCache == null)
				return soundEvents;
			for(final SingleMusicCache music : musicEventCache.getMusics()) {
				if(music == null) continue;
				final SingleMusicCacheGlobal globalM = MusicController_k.SINGLE_CONFIG.getGlobalMusicSetting(music.getResource());
				// A matching global setting decides the track alone: when disabled the track is
				// left out, otherwise it is added with the global values, and either way the local
				// path below is skipped.
				if(globalM != null && globalM.isActive() && !globalM.getEvents_blacklist().contains(location.toString())) {
					if(globalM.isDisabled())
					{
						MusicController_k.LOGGER_K.SendToLoggerDebug("Music Controller: music is disabled: -"+music.getResource()+"-GLOBAL",ChatFormatting.WHITE);
					}else {
						// Pitch outside (0.49, 2] falls back to 1.0, e.g. 0.3 or 2.5 become 1.0
						// while 2.0 is kept.
						allowedSounds.add(new Sound(globalM.getResource(), ConstantFloat.m_146458_(
								globalM.getVolume()), ConstantFloat.m_146458_(
								globalM.getPitch() <= 0.49f || globalM.getPitch() > 2f ? 1.0f : globalM.getPitch()),
								globalM.getWeight(), Sound.Type.FILE, true, false, globalM.getAttenuationDistance()));
					}
					MusicController_k.LOGGER_K.SendToLoggerDebug("Music Controller: music modified: -"+music.getResource()+"-GLOBAL",ChatFormatting.WHITE);
					continue;
				}

				if(!music.isDisabled()) {
					// Volumes multiply down the hierarchy, e.g. track 0.8 × namespace 0.5 × event
					// 1.0 gives 0.4.
					float finalVol = music.getVolume() * namespaceCache.getVolume() * musicEventCache.getVolume();
					float finalPit = music.getPitch();
					int finalWei = music.getWeight();

					// Pitch is not multiplied: an event pitch above 0.4 replaces the track pitch,
					// otherwise a namespace pitch above 0.4 does, otherwise the track keeps its
					// own.
					if(musicEventCache.getPitch() > 0.4) finalPit = musicEventCache.getPitch();
					else if(namespaceCache.getPitch() > 0.4) finalPit = namespaceCache.getPitch();
					// The override threshold of 0.4 sits below this bound, so an override of 0.45
					// is chosen above and then reset to 1.0 here.
					if(finalPit <= 0.49f || finalPit > 2f) finalPit = 1.0f;

					// -1 marks an unset weight; a set event weight is added to the track weight
					// rather than replacing it, e.g. 1 + 3 = 4, and the namespace weight is used
					// only when the event has none.
					if(musicEventCache.getWeight() != -1) finalWei += musicEventCache.getWeight();
					else if(namespaceCache.getWeight() != -1) finalWei += namespaceCache.getWeight();

					allowedSounds.add(new Sound(music.getResource(), ConstantFloat.m_146458_(finalVol),ConstantFloat.
							m_146458_(finalPit), finalWei, Sound.Type.FILE, true, false,music.getAttenuationDistance()));
					MusicController_k.LOGGER_K.SendToLoggerDebug("Music Controller: music modified: -"+music.getResource()+"-LOCAL",ChatFormatting.WHITE);

				}else {
					MusicController_k.LOGGER_K.SendToLoggerDebug("Music Controller: music is disabled: -"+music.getResource()+"-LOCAL",ChatFormatting.WHITE);
				}
			}

			// Tracks flagged addToAllEvents are appended to every event that does not blacklist
			// them; the scan below avoids a second copy when the event already lists that
			// resource, since the loop above handled that case.
			for(final SingleMusicCacheGlobal globalM : MusicController_k.SINGLE_CONFIG.getMusics_global().values()) {
				if(globalM != null && globalM.isActive() && globalM.isAddToAllEvents() && !globalM.getEvents_blacklist().contains(location.toString())) {
					boolean alreadyAdded = false;
					for(SingleMusicCache music : musicEventCache.getMusics()) {
						if(music != null && music.getResource().equals(globalM.getResource())) {
							alreadyAdded = true;
							break;
						}
					}
					if(!alreadyAdded && !globalM.isDisabled()) {
						allowedSounds.add(new Sound(globalM.getResource(), ConstantFloat.m_146458_(
								globalM.getVolume()), ConstantFloat.m_146458_(
								globalM.getPitch() <= 0.49f || globalM.getPitch() > 2f ? 1.0f : globalM.getPitch()),
								globalM.getWeight(), Sound.Type.FILE, true, false, globalM.getAttenuationDistance()));
						MusicController_k.LOGGER_K.SendToLoggerDebug("Music Controller: ghost global music added: -"+globalM.getResource(),ChatFormatting.WHITE);
					}
				}
			}
			// When the original event has no subtitle, the location string stands in so the
			// rebuilt event still has text.
			Component subtitle = soundEvents.m_120453_();
			if(subtitle == null) subtitle =  Component.m_237113_(location.toString());

			// With subtitles disabled in CONFIG, the rebuilt event gets a null subtitle instead.
			final WeighedSoundEvents filteredSoundEvents = new WeighedSoundEvents(location, MusicController_k.CONFIG.isDisableSoundSubtitles() ? null : subtitle.getString());
			for(Weighted<Sound> soundWeighted : allowedSounds) {
				filteredSoundEvents.m_120451_(soundWeighted);
			}
			MusicController_k.LOGGER_K.SendToLoggerInfo("Music Controller: config applied on sound event-"+location+"--------------------------",ChatFormatting.WHITE);
			return filteredSoundEvents;

		}catch (Exception e) {
			MusicController_k.LOGGER_K.SendToLoggerInfo("Music Controller: failed to apply config on sound event: "+e.getMessage(),ChatFormatting.RED);
			return soundEvents;
		}
	}

	////////////////////////////////ToastMessage///////////

	public static void showMusicNotification(final String sound, final boolean isAmbient) {
		// Routes a now-playing notice by the configured display mode: OFF does nothing, HUD
		// replaces CURRENT_HUD_STATE with this track, TOAST shows a toast. A null sound is ignored
		// before the mode is read.
		if (sound == null) return;
		final Enums.DisplayMode currentMode = MusicController_k.CONFIG.getMusicTipDisplayMode();
		if (currentMode == Enums.DisplayMode.OFF)
			return;

		if (currentMode == Enums.DisplayMode.HUD) {
			MusicController_k.CURRENT_HUD_STATE = new MusicController_k.HudState(sound, isAmbient);
			return;
		}

		if (currentMode == Enums.DisplayMode.TOAST) {
			showToast(sound, isAmbient);
		}
	}

	/**
	 * Shows a toast titled "Playing..." whose text is "♫." followed by the formatted name, with
	 * "ambient." in front for ambient tracks, e.g. "ambient.♫.Calm.1".
	 */
	private static void showToast(final String sound, final boolean isAmbient) {
		Component title = Component.m_237113_("Playing...").m_130940_(ChatFormatting.DARK_AQUA);

		final Component subtitle = formatSoundName(sound).m_6881_().m_130940_(ChatFormatting.DARK_GRAY);

		final MutableComponent musicNote = Component.m_237113_("♫.").m_130940_(ChatFormatting.GOLD);

		Component displayText = musicNote.m_7220_(subtitle);

		if (isAmbient) {
			displayText = Component.m_237113_("ambient.").m_130940_(ChatFormatting.BLUE).m_7220_(displayText);
		}

		Minecraft.m_91087_().m_91300_()
				.m_94922_(new MusicToast(title, displayText));
	}

	/**
	 * Turns a sound path into a display name. A leading "music/" and everything up to the last
	 * slash are dropped, a trailing ".ogg" is cut, the first character is upper-cased, and spaces,
	 * underscores and hyphens become dots. E.g. "music/game/calm_1.ogg" gives "game/calm_1.ogg",
	 * then "calm_1.ogg", then "calm_1", then "Calm.1". An empty path gives "Unknown Music".
	 */
	public static Component formatSoundName(String path){
		if (path.isEmpty()) {
			return Component.m_237113_("Unknown Music");
		}

		if (path.startsWith("music/")) path = path.substring(6);

		if (path.contains("/")) path = path.substring(path.lastIndexOf('/') + 1);

		if (path.endsWith(".ogg")) path = path.substring(0, path.length() - 4);

		String formattedName = Character.toUpperCase(path.charAt(0)) +
				path.substring(1)
						.replaceAll(" ", ".")
						.replaceAll("_", ".")
						.replaceAll("-", ".");

		return Component.m_237113_(formattedName);
	}

	/**
	 * Scans the custom_sounds tree in the config folder for .ogg files and writes a sounds.json
	 * declaring three music-category events, custom_sounds_k, ambient_musics_k and
	 * favourite_musics_k, with one streamed entry per file. The file is rewritten from scratch on
	 * every call, so it reflects the files found by this scan.
	 */
	public static void generateAndDiscoverCustomSounds() {


		Path customSoundsRoot = FMLPaths.CONFIGDIR.get().resolve("Music Controller/custom_sounds");
		Path assetsPath = customSoundsRoot.resolve("assets/musicontroller_k");
		Path soundsPath = assetsPath.resolve("sounds");
		Path ambientPath = assetsPath.resolve("sounds/ambient_musics_k");
		Path favouritesPath = assetsPath.resolve("sounds/favourite_musics_k");

		// mkdir creates only the last directory, so when the sounds folder is missing these calls
		// create nothing and the check below returns before any file is written.
		if (!ambientPath.toFile().exists()) {
			ambientPath.toFile().mkdir();
		}
		if (!favouritesPath.toFile().exists()) {
			favouritesPath.toFile().mkdir();
		}

		Path soundsJsonFile = assetsPath.resolve("sounds.json");
		try {
			if (!Files.exists(soundsPath)) {
				return;
			}

			JsonObject rootJson = new JsonObject();
			JsonObject customEventJson = new JsonObject();
			customEventJson.addProperty("category", "music");
			JsonArray soundsArray = new JsonArray();
			JsonObject ambientEventJson = new JsonObject();
			ambientEventJson.addProperty("category", "music");
			JsonArray ambientArray = new JsonArray();
			JsonObject favouritesEventJson = new JsonObject();
			favouritesEventJson.addProperty("category", "music");
			JsonArray favouritesArray = new JsonArray();

			try (Stream<Path> walk = Files.walk(soundsPath)) {
				walk
						.filter(path -> path.toString().endsWith(".ogg"))
						.forEach(oggFile -> {
							Path relativePath = soundsPath.relativize(oggFile);

							// Builds the id from the path under sounds, e.g.
							// "ambient_musics_k\Rain Loop.ogg" gives
							// "musicontroller_k:ambient_musics_k/rain_loop"; every ".ogg"
							// occurrence is removed, not only the suffix.
							String resourcePath = "musicontroller_k:" +
									relativePath.toString()
											.replace(".ogg", "")
											.replace("\\", "/")
											.toLowerCase(Locale.ROOT)
											.replace(" ", "_");

							JsonObject musicJson = new JsonObject();
							musicJson.addProperty("name", resourcePath);
							musicJson.addProperty("stream", true);

							// Classification tests the whole relative path, so any file whose path
							// contains "ambient_musics_k" goes to the ambient event, ahead of the
							// favourites check; everything else lands in custom_sounds_k.
							if(relativePath.toString().contains("ambient_musics_k")){
								ambientArray.add(musicJson);
							}else if(relativePath.toString().contains("favourite_musics_k")){
								favouritesArray.add(musicJson);
							}else{
								soundsArray.add(musicJson);
							}

						});
			} catch (Exception e) {
				// A failure while walking is only printed; the arrays filled so far are still
				// written below.
				e.printStackTrace();
			}
			customEventJson.add("sounds", soundsArray);
			ambientEventJson.add("sounds",ambientArray);
			favouritesEventJson.add("sounds",favouritesArray);
			// Top-level keys become the event paths under the musicontroller_k namespace.
			rootJson.add("custom_sounds_k", customEventJson);
			rootJson.add("ambient_musics_k",ambientEventJson);
			rootJson.add("favourite_musics_k",favouritesEventJson);

			try (OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(soundsJsonFile.toFile()), StandardCharsets.UTF_8)) {

				Gson gson = new GsonBuilder()
						.setPrettyPrinting()
						.create();

				gson.toJson(rootJson, writer);
			}

			// The logged count covers custom_sounds_k only, not the ambient or favourite entries.
			MusicController_k.LOGGER_K.SendToLoggerInfo("Generated sounds.json with " + soundsArray.size() + " custom sounds.",ChatFormatting.GREEN);

		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

}

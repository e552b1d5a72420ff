/*
 * Holds the GUI's mode enums. Most of them pair each constant with the label shown on screen and
 * offer next(), which steps to the following constant in declaration order and wraps from the last
 * back to the first, so one call per click cycles a button through every mode. WorldSortMode
 * instead builds a Comparator over WorldEvents from a set of active events supplied at call time.
 * WorldEvents ties each event to an EventCategory, and the ACTIVE and CATEGORY sorts order events
 * by that category's label.
 */
package com.obdenix.musicontroller_k.client.gui;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Function;

public class Enums {

	public enum PlaylistType {
		NONE("None"),
		SoundEvents("Sound Events"),
		WorldEvents("World Events"),
		Favourites("Favourites");
		
		private final String displayName;
		
		PlaylistType(String name) {
			this.displayName = name;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		/**
		 * The modulo wraps the last constant to the first: Favourites has ordinal 3, and (3 + 1) %
		 * 4 = 0 gives NONE, so reordering or adding constants changes the cycle.
		 */
		public PlaylistType next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
		
	}
	
	public enum SortModePlaylist {
		NAME("Name"),
		TRACKS("Tracks"),
		CREATED("Date Created"),
		EDITED("Last Edited"),
		PLAYED("Last Played");
		
		public final String display;
		
		SortModePlaylist(String d) {
			this.display = d;
		}
		
		/**
		 * PLAYED has ordinal 4, and (4 + 1) % 5 = 0 wraps back to NAME.
		 */
		public SortModePlaylist next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
	}
	
	public enum LoopType {
		INSTANT("Instant"),
		FADE("Fade");
		
		private final String displayName;
		
		LoopType(String name) {
			this.displayName = name;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		/**
		 * With two constants this toggles: INSTANT goes to FADE and FADE goes back to INSTANT.
		 */
		public LoopType next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
		
	}
	
	public enum DisplayMode {
		OFF("Off"),
		TOAST("Toast"),
		HUD("HUD");
		
		private final String displayName;
		
		DisplayMode(String name) {
			this.displayName = name;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public DisplayMode next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
		
	}
	
	public enum SortMode {
		DEFAULT("Default"),
		ACTIVE_FIRST("Active"),
		INACTIVE_FIRST("Inactive"),
		A_TO_Z("A-Z"),
		Z_TO_A("Z-A"),
		BY_NAMESPACE("Namespace");
		
		private final String displayName;
		
		SortMode(String name) {
			this.displayName = name;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public SortMode next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
	}
	
	public enum SortModeMain {
		DEFAULT("Default"),
		ALPHABETICAL("Alpha"),
		MOST_EVENT("Most Events"),
		MOST_MUSIC("Most Music");
		
		public final String displayName;
		
		SortModeMain(String displayName) {
			this.displayName = displayName;
		}
		
		public SortModeMain next() {
			// values() returns a new array on each call, so holding it in a local builds one array
			// instead of two.
			SortModeMain[] values = SortModeMain.values();
			return values[(this.ordinal() + 1) % values.length];
		}
	}
	
	public enum SearchFilter {
		NAMESPACE, EVENT, SOUND
	}
	
	public enum FilterMode {
		ALL("All"),
		ACTIVE("Active"),
		INACTIVE("Inactive"),
		DEFAULTS_ONLY("Defaults");

		private final String displayName;

		FilterMode(String name) {
			this.displayName = name;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public FilterMode next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
	}
	
	public enum WorldSortMode {
		/**
		 * comparing(set::contains) puts false before true, and reversed() moves events in the set
		 * to the front. Ties sort by category label, then by display name, so an active DAY comes
		 * before an inactive RAINING.
		 */
		ACTIVE("Active", (set) ->
			Comparator.<WorldEvents, Boolean>comparing(set::contains).reversed()
			.thenComparing(e -> e.getCategory().name)
			.thenComparing(WorldEvents::getDisplayName)),

		/**
		 * Ignores the active set and sorts on the display name alone.
		 */
		ALPHABETICAL("Alpha", (set) ->
			Comparator.comparing(WorldEvents::getDisplayName)),

		/**
		 * Sorts by the category's label string, not by enum order, so "Biome" comes before
		 * "Dimension" and "Weather" comes last.
		 */
		CATEGORY("Category", (set) ->
			Comparator.comparing((WorldEvents e) -> e.getCategory().name)
			.thenComparing(WorldEvents::getDisplayName));

		public final String displayName;
		/**
		 * Kept as a factory because ACTIVE needs the active set, which is only known when
		 * getComparator is called.
		 */
		private final Function<EnumSet<WorldEvents>, Comparator<WorldEvents>> comparatorFactory;

		WorldSortMode(String displayName, Function<EnumSet<WorldEvents>, Comparator<WorldEvents>> comparatorFactory) {
			this.displayName = displayName;
			this.comparatorFactory = comparatorFactory;
		}

		/**
		 * Builds a new comparator on each call. ACTIVE binds set::contains to the given set, so a
		 * null set throws there, and later changes to the set affect that comparator. The other
		 * modes ignore the argument.
		 */
		public Comparator<WorldEvents> getComparator(EnumSet<WorldEvents> activeEvents) {
			return comparatorFactory.apply(activeEvents);
		}

		public WorldSortMode next() {
			WorldSortMode[] values = WorldSortMode.values();
			return values[(this.ordinal() + 1) % values.length];
		}
	}
	
	public enum WorldSearchMode {
		NAME("Name"),
		CATEGORY("Category");
		
		/**
		 * This field holds the label. The enum's own name() method still returns the constant
		 * identifier, such as "NAME".
		 */
		public final String name;
		
		WorldSearchMode(String name) {
			this.name = name;
		}
		
		public WorldSearchMode next() {
			WorldSearchMode[] values = WorldSearchMode.values();
			return values[(this.ordinal() + 1) % values.length];
		}
	}
	
	public enum WorldEvents {
		RAINING(EventCategory.WEATHER, "Raining"),
		THUNDER(EventCategory.WEATHER, "Thunderstorm"),
		THE_END(EventCategory.DIMENSION, "The End"),
		NETHER(EventCategory.DIMENSION, "The Nether"),
		UNDERGROUND(EventCategory.LOCATION, "Underground"),
		OCEAN(EventCategory.LOCATION, "Ocean"),
		MOUNTAIN(EventCategory.LOCATION, "Mountain"),
		SUBMERGED(EventCategory.PLAYER_STATE, "Underwater"),
		ELYTRA(EventCategory.PLAYER_STATE, "Flying with Elytra"),
		RIDING(EventCategory.PLAYER_STATE, "Riding"),
		EXPLORING(EventCategory.PLAYER_STATE, "Exploring"),
		DARKNESS(EventCategory.PLAYER_STATE, "Deep Darkness"),
		FOREST(EventCategory.BIOME, "Forest"),
		JUNGLE(EventCategory.BIOME, "Jungle"),
		DESERT(EventCategory.BIOME, "Desert"),
		SNOWY(EventCategory.BIOME, "Snowy"),
		SWAMP(EventCategory.BIOME, "Swamp"),
		PLAINS(EventCategory.BIOME, "Plains"),
		SAVANNA(EventCategory.BIOME, "Savanna"),
		BADLANDS(EventCategory.BIOME, "Badlands"),
		NIGHT(EventCategory.TIME, "Night"),
		SUNSET(EventCategory.TIME, "Sunset"),
		DAWN(EventCategory.TIME, "Dawn"),
		DAY(EventCategory.TIME, "Day");

		private final EventCategory category;
		private final String displayName;

		WorldEvents(EventCategory category, String displayName) {
			this.category = category;
			this.displayName = displayName;
		}

		public EventCategory getCategory() {
			return category;
		}

		public String getDisplayName() {
			return displayName;
		}

		public enum EventCategory {
			WEATHER("Weather"),
			DIMENSION("Dimension"),
			LOCATION("Location"),
			TIME("Time"),
			BIOME("Biome"),
			PLAYER_STATE("Player State");

			/**
			 * Like WorldSearchMode.name, this label field is separate from name(), which returns
			 * identifiers such as "PLAYER_STATE".
			 */
			public final String name;

			EventCategory(String name) {
				this.name = name;
			}
		}
	}

}

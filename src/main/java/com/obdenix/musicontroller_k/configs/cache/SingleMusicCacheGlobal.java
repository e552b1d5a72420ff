/*
 * Adds to a track an active flag, an add-to-all-events flag, a set of event names and a blacklist
 * of event names.
 */
package com.obdenix.musicontroller_k.configs.cache;

import java.util.HashSet;
import java.util.Set;

public class SingleMusicCacheGlobal extends SingleMusicCache {
    boolean isActive = false;
    boolean addToAllEvents = false;
    Set<String> events;
    Set<String> events_blacklist;

    public SingleMusicCacheGlobal(String resource, float volume, float pitch, int weight, int attenuationDistance, Set<String> events){
        super(resource,volume,pitch,weight,attenuationDistance);
        // The caller's set is stored as is, so later edits to it show through getEvents.
        this.events = events;
        // The blacklist starts empty and its getter returns the live set for in-place edits.
        this.events_blacklist = new HashSet<>();
    }

    public boolean isAddToAllEvents() {
        return addToAllEvents;
    }

    public void setAddToAllEvents(boolean addToAllEvents) {
        this.addToAllEvents = addToAllEvents;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Set<String> getEvents() {
        return events;
    }

    public Set<String> getEvents_blacklist() {
        return events_blacklist;
    }
}

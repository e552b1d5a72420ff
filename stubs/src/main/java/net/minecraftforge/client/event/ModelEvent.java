// Stand-in for Forge's ModelEvent: BakingCompleted ends a resource reload.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    /**
     * This carries no model manager or models, unlike Forge's event.
     */
    public static class BakingCompleted extends ModelEvent {
    }
}

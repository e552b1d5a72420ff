// Stand-in for Forge's InputEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /**
     * This has no key, action or modifiers, unlike Forge's Key event.
     */
    public static class Key extends InputEvent {
    }
}

// Stand-in for the game's ChannelAccess: a playing sound's handle runs actions on its channel at once (no sound thread).
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    public static class ChannelHandle {
        private final Channel channel = new Channel();

        public void m_120154_(Consumer<Channel> action) {
            action.accept(channel);
        }
    }
}

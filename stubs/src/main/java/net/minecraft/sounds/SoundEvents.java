// Stand-in for the game's SoundEvents: the button click the mod's preview sound names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder<SoundEvent> f_12490_ = Holder.direct(new SoundEvent(ResourceLocation.parse("minecraft:ui.button.click")));
}

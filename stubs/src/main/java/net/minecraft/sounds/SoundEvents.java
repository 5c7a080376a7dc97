// Stand-in for Minecraft's SoundEvents (host not served here): the one sound MaShop plays, by its field name.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11897_ = new SoundEvent("SoundEvents.f_11897_");
}

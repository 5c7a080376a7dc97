// Stand-in for Minecraft's CreativeModeTabs (host not served here): the tab keys the host builds.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey f_256869_ = key("tools_and_utilities");

    /** Every tab whose contents the host builds, in order. */
    public static final List<ResourceKey> TABS = List.of(key("building_blocks"), key("ingredients"), f_256869_, key("combat"));

    private static ResourceKey key(String path) {
        return new ResourceKey(new ResourceLocation("minecraft", path));
    }
}

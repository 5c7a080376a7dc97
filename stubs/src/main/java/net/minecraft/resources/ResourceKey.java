// Stand-in for Minecraft's ResourceKey (host not served here): names a creative tab.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
    @Override
    public String toString() {
        // toString gives only the location here, unlike Minecraft, whose ResourceKey also names
        // the registry.
        return location.toString();
    }
}

// Stand-in for Minecraft's client Options (host not served here).
package net.minecraft.client;

public class Options {
    public boolean f_92125_;
}

// Plain stand-in for Forge's Dist, not the enum itself.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

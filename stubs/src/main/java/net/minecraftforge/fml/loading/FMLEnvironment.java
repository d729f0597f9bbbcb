// Plain stand-in for Forge's FMLEnvironment, not the class itself.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The running side; the host example is a client with its integrated server. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}

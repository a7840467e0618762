// Stand-in of Forge's net.minecraftforge.fml.loading.FMLEnvironment: this process is a client (single player).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}

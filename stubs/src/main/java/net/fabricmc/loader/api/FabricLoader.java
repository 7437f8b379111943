// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader: the config directory (./config of the
// working directory) and the mods found on the class path.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return standin.loader.StandinFabricLoader.INSTANCE;
    }

    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);
}

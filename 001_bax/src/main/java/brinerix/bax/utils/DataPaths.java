/*
 * resolves the json file paths under <configDir>/bax when the class loads, creating that directory
 * and moving each legacy file into it once.
 */
package brinerix.bax.utils;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import brinerix.bax.Bax;

/*all the json files are stored in this directory. migrates the legacy <configDir>/bax-*.json files
 * on first access.*/
public final class DataPaths {

    /**
     * must stay declared above EQUIPMENT and STORAGE, since their initializers call resolve, which
     * reads BASE.
     */
    private static final Path BASE = FabricLoader.getInstance().getConfigDir().resolve("bax");

    public static final Path EQUIPMENT = resolve("equipment.json", "bax-equipment.json");
    public static final Path STORAGE = resolve("storage.json", "bax-storage.json");

    private DataPaths() {
    }

    /**
     * moves only when the legacy file exists and the new one doesn't, so an existing new file is
     * never overwritten; any failure is logged and target is still returned.
     */
    private static Path resolve(String newName, String oldName) {
        Path target = BASE.resolve(newName);
        Path legacy = FabricLoader.getInstance().getConfigDir().resolve(oldName);
        try {
            Files.createDirectories(BASE);
            if (Files.exists(legacy) && !Files.exists(target)) {
                Files.move(legacy, target);
            }
        } catch (Exception e) {
            Bax.LOGGER.warn("migrate fail {}: {}", oldName, e.getMessage());
        }
        return target;
    }
}

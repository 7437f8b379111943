package brinerix.bax.module;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import brinerix.bax.Bax;
import brinerix.bax.event.EventBus;

/**
 * Finds every @BaxModule class of the mod by scanning its class files, creates one instance of
 * each and registers its handlers.
 */
public final class ModuleManager {

    private static final String ROOT = "brinerix/bax";
    // Mixin classes must never be loaded directly; Mixin throws when one is.
    private static final String MIXIN_PACKAGE = "brinerix.bax.mixin.";

    /**
     * Module constructors add HUD elements and Fabric callbacks with no duplicate check, so a
     * second init would register everything twice.
     */
    private static boolean initialized = false;

    private ModuleManager() {
    }

    /**
     * Must run during client init: module constructors register key mappings and renderers that
     * are only accepted then.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;

        ClassLoader loader = ModuleManager.class.getClassLoader();
        int count = 0;
        for (String className : findClassNames(loader)) {
            BaxModule module = null;
            try {
                // Not initialised here, so scanning runs no static initialiser of a class that is
                // not a module.
                Class<?> type = Class.forName(className, false, loader);
                module = type.getAnnotation(BaxModule.class);
                if (module == null) continue;
                Object instance = type.getDeclaredConstructor().newInstance();
                EventBus.registerHandlers(instance);
                count++;
            } catch (Exception | LinkageError e) {
                // A constructor's own exception arrives wrapped, so the cause holds the real error.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Bax.LOGGER.error("module fail: {} ({}) -- {}",
                        module != null ? module.value() : "?", className, cause.getMessage(), cause);
            }
        }
        Bax.LOGGER.info("Loaded {} modules", count);
    }

    /**
     * Sorted, so modules are created in the same order on every start. Every code location
     * holding the package is scanned: under a test runner the test classes come first on the
     * class path and would otherwise hide the mod's own.
     */
    private static Set<String> findClassNames(ClassLoader loader) {
        Set<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(ROOT))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                        collect(fs.getPath(ROOT), names);
                    } catch (FileSystemAlreadyExistsException e) {
                        // Someone else opened the jar first; theirs is reused and left open.
                        collect(FileSystems.getFileSystem(uri).getPath(ROOT), names);
                    }
                } else {
                    collect(Path.of(uri), names);
                }
            }
        } catch (IOException | URISyntaxException e) {
            Bax.LOGGER.error("module scan fail", e);
        }
        return names;
    }

    private static void collect(Path root, Set<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String relative = root.relativize(p).toString();
                String className = "brinerix.bax." + relative
                        .substring(0, relative.length() - ".class".length())
                        .replace(root.getFileSystem().getSeparator(), ".");
                if (!className.startsWith(MIXIN_PACKAGE)) names.add(className);
            });
        }
    }
}

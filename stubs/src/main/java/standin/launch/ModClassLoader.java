// Stand-in for Fabric Loader's class loading (Knot): a child-first class loader over the class path that runs
// every class through the Mixin transformer before defining it.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Enumeration;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class ModClassLoader extends ClassLoader {

    static {
        registerAsParallelCapable();
    }

    // Java, Mixin, ASM and the launcher itself must be one copy shared with the parent, or Mixin's service
    // and the classes it transforms would see different types.
    private static final String[] PARENT_FIRST = {"java.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.", "standin.launch."};

    private final URLClassLoader resources;
    private final URL[] urls;
    IMixinTransformer transformer;

    public ModClassLoader(URL[] urls, ClassLoader parent) {
        super("mods", parent);
        this.urls = urls;
        this.resources = new URLClassLoader(urls, null);
    }

    URL[] getUrls() {
        return urls;
    }

    /** The untransformed bytes of a class on the class path, or null. */
    byte[] getClassBytes(String name) throws IOException {
        // findResource looks at the class path alone; the JDK's own classes are left to the parent.
        URL url = resources.findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = getClassBytes(name);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                if (bytes == null) return super.loadClass(name, resolve);
                byte[] out = transformer != null ? transformer.transformClassBytes(name, name, bytes) : bytes;
                if (out != bytes) Launcher.log("[MIXIN] applied to " + name);
                c = defineClass(name, out, 0, out.length,
                        new ProtectionDomain(new CodeSource(rootOf(name), (Certificate[]) null), null, this, null));
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The class path entry (directory or jar) a class comes from, as a mod's code source is its jar. */
    private URL rootOf(String className) {
        String path = className.replace('.', '/') + ".class";
        String url = resources.findResource(path).toString();
        url = url.substring(0, url.length() - path.length());
        try {
            return new URL(url.startsWith("jar:") ? url.substring(4, url.length() - 2) : url);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = resources.getResource(name);
        return url != null ? url : super.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return resources.getResources(name);
    }
}

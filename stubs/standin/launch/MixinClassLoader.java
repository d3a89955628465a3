// Stand-in launch glue (for the Forge mod launcher): the system class loader. It defines the
// application's classes itself, child first, and passes their bytes through Mixin's transformer.
package standin.launch;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinClassLoader extends ClassLoader {

    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "standin.launch.",
        "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.surefire."};

    private IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                loaded = parentFirst(name) ? getParent().loadClass(name) : define(name);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return !name.startsWith("org.spongepowered.asm.synthetic.");
            }
        }
        return false;
    }

    private Class<?> define(String name) throws ClassNotFoundException {
        if (transformer == null) {
            // Mixin starts on the first application class.
            transformer = MixinHostService.start();
        }
        // Null bytes are handed on too: Mixin generates some classes itself.
        byte[] bytes = transformer.transformClassBytes(name, name, MixinHostService.readClass(name));
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }
}

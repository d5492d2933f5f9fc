// Stand-in for Minecraft 1.20.1 class_3262 [ResourcePack]: a folder pack, or the class path when the folder is null.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_3262 {
    private final String name;
    private final Path root;

    public class_3262(String name, Path root) {
        this.name = name;
        this.root = root;
    }

    public String method_14409() { return name; }

    public Path root() { return root; }

    // path is relative to the pack root, e.g. "assets/minecraft/textures/x.png".
    public boolean has(String path) {
        return root == null ? loader().getResource(path) != null : Files.isRegularFile(root.resolve(path));
    }

    public InputStream open(String path) throws IOException {
        if (root != null) return Files.newInputStream(root.resolve(path));
        InputStream in = loader().getResourceAsStream(path);
        if (in == null) throw new IOException("not found: " + path);
        return in;
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : class_3262.class.getClassLoader();
    }

    @Override
    public String toString() { return name; }
}

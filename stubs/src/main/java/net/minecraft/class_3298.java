// Stand-in for Minecraft 1.20.1 class_3298 [Resource]: one file of one resource pack.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    private final class_3262 pack;
    private final String path;

    public class_3298(class_3262 pack, String path) {
        this.pack = pack;
        this.path = path;
    }

    public InputStream method_14482() throws IOException { return pack.open(path); }

    public class_3262 method_45304() { return pack; }
}

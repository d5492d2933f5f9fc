// Stand-in for Minecraft 1.20.1 class_642 [ServerInfo]: a server list entry.
package net.minecraft;

public class class_642 {
    public String field_3752;
    public String field_3761;
    private final boolean local;

    public class_642(String name, String address, boolean local) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.local = local;
    }

    public boolean method_2994() { return local; }
}

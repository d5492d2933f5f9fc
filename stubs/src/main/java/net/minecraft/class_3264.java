// Stand-in for Minecraft 1.20.1 class_3264 [ResourceType]: client assets or server data.
package net.minecraft;

public enum class_3264 {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    class_3264(String directory) { this.directory = directory; }

    public String method_14413() { return directory; }
}

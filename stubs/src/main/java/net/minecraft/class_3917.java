// Stand-in for Minecraft 1.20.1 class_3917 [ScreenHandlerType]: an identity token for a kind of menu.
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final String name;

    public class_3917(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

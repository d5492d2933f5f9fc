// Stand-in for Minecraft 1.20.1 class_304 [KeyBinding]: a key code bound to an action.
package net.minecraft;

public class class_304 {
    private final String key;
    private int code;

    public class_304(String key, int code) {
        this.key = key;
        this.code = code;
    }

    public boolean method_1417(int keyCode, int scanCode) { return keyCode == code; }

    public void setCode(int code) { this.code = code; }

    public String getKey() { return key; }
}

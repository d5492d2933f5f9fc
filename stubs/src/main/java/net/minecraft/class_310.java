// Stand-in for Minecraft 1.20.1 class_310 [MinecraftClient]: the client singleton, its screen, connection and managers.
package net.minecraft;

import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static class_310 instance;
    public class_327 field_1772 = new class_327(6);
    public class_437 field_1755;
    public class_746 field_1724;
    public class_315 field_1690 = new class_315();
    public int width = 854, height = 480;
    private class_634 handler;
    private class_642 serverEntry;
    private boolean integrated;
    private final class_1071 skins = new class_1071();
    private final class_3300 resources = new class_3300();

    public static synchronized class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public class_634 method_1562() { return handler; }
    public class_642 method_1558() { return serverEntry; }
    public boolean method_1496() { return integrated; }
    public class_1071 method_1582() { return skins; }
    public class_3300 method_1478() { return resources; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    @Override
    public void execute(Runnable task) { task.run(); }

    // Harness: join or leave a server.
    public void connect(class_634 handler, class_642 serverEntry, boolean integrated) {
        this.handler = handler;
        this.serverEntry = serverEntry;
        this.integrated = integrated;
    }

    public void disconnect() {
        method_1507(null);
        handler = null;
        serverEntry = null;
        integrated = false;
        field_1724 = null;
    }

    // Harness: one client tick (screen tick, then END_CLIENT_TICK listeners).
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Harness: one frame of the current screen with the mouse at (mouseX, mouseY); returns what was drawn.
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        if (field_1755 != null) field_1755.method_47413(context, mouseX, mouseY, 0.0F);
        return context;
    }
}

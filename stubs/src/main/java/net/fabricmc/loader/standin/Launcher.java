// Stand-in for Fabric Loader's client launcher: boots the mods, runs one server and one client for a few ticks.
package net.fabricmc.loader.standin;

import org.spongepowered.asm.mixin.MixinEnvironment;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        ModList mods = ModList.get();
        System.out.println("Mods: " + mods.ids());
        System.out.println("Mixin configs: " + mods.mixinConfigs());
        System.out.println("Entrypoints: main=" + mods.entrypointClasses("main") + " client=" + mods.entrypointClasses("client"));
        Game.boot();
        Game game = new Game();
        game.join(args.length > 0 ? args[0] : "Player");
        game.tick(40);
        game.disconnect();
        // Load every mixin target not loaded yet, so each mixin is applied (or fails) now.
        MixinEnvironment.getCurrentEnvironment().audit();
        System.out.println("Transformed by mixins: " + MixinAgent.TRANSFORMED);
        MixinAgent.FAILURES.forEach(Throwable::printStackTrace);
        System.out.println(MixinAgent.FAILURES.isEmpty() ? "Mixins applied with no error" : MixinAgent.FAILURES.size() + " mixin failures");
        System.exit(MixinAgent.FAILURES.isEmpty() ? 0 : 1);
    }
}

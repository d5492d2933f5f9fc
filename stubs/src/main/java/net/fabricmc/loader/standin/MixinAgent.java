// Stand-in for Fabric Loader's Knot launch: a java agent that applies every fabric.mod.json mixin config with sponge-mixin.
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent implements ClassFileTransformer {
    /** Classes the mixin transformer changed, in load order. */
    public static final List<String> TRANSFORMED = new CopyOnWriteArrayList<>();
    /** Transform failures (the JVM would otherwise drop them and load the class untransformed). */
    public static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/", "com/google/", "io/netty/", "org/apache/", "org/lwjgl/", "org/jetbrains/", "org/intellij/",
        "org/junit/", "org/opentest4j/", "org/apiguardian/", "net/fabricmc/loader/standin/"};
    private static boolean installed;

    public static synchronized void premain(String args, Instrumentation inst) throws Exception {
        if (installed) return;
        installed = true;
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        for (String config : ModList.get().mixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // The side is always CLIENT here, while Fabric Loader sets it from the environment it
        // launches.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        if (MixinService.transformer == null) throw new IllegalStateException("Mixin offered no transformer");
        inst.addTransformer(new MixinAgent());
    }

    public static void agentmain(String args, Instrumentation inst) throws Exception {
        premain(args, inst);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null) return null;
        // Knot mixes in only classes its own class loader defines; here any class from a
        // non-bootstrap loader outside SKIP is offered.
        for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
        String dotted = name.replace('/', '.');
        try {
            byte[] out = MixinService.transformer.transformClassBytes(dotted, dotted, bytes);
            if (out == null || out == bytes) return null;
            TRANSFORMED.add(dotted);
            return out;
        } catch (Throwable t) {
            FAILURES.add(t);
            System.err.println("[MixinAgent] transforming " + dotted + " failed: " + t);
            t.printStackTrace();
            return null;
        }
    }
}

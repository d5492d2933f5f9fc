/*
 * Registers, entirely through reflection, a dynamic proxy as a client resource reload listener
 * whose reload callback clears the theme caches. install is synchronized and does nothing once it
 * has succeeded; a failed attempt leaves installed false, so a later call retries, and keeps the
 * failure text for diagnostic(). invalidate resets the resolver, the decorative text settings and
 * the notification theme state together, and is called both by install and on every reload.
 */
package dev.beldaza.postboxaddon.bulk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * Registers a client resource reload listener, looked up reflectively, that clears the cached
 * theme state whenever resources are reloaded.
 */
public final class PostBoxThemeReload {
    /**
     * Set only after registerReloadListener returns, so any exception leaves it false and the next
     * install call tries again.
     */
    private static volatile boolean installed;
    /**
     * Holds "registered" after success, or the class name and message of the unwrapped failure
     * cause.
     */
    private static volatile String diagnostic = "not registered";

    private PostBoxThemeReload() {}

    public static synchronized void install() {
        if (installed) return;
        // Caches are cleared before registration is attempted, so even a failed registration
        // starts from unvalidated state.
        invalidate();
        try {
            ClassLoader loader = PostBoxThemeReload.class.getClassLoader();
            // The false argument loads each class without running its static initializers; a
            // missing class throws ClassNotFoundException, which the catch below records.
            Class<?> typeClass = Class.forName("net.minecraft.class_3264", false, loader);
            @SuppressWarnings({"rawtypes", "unchecked"})
            Object clientResources = Enum.valueOf((Class) typeClass.asSubclass(Enum.class), "CLIENT_RESOURCES");
            Class<?> helperClass = Class.forName("net.fabricmc.fabric.api.resource.ResourceManagerHelper", false, loader);
            Class<?> listenerClass = Class.forName("net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener", false, loader);
            Class<?> identifiedClass = Class.forName("net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener", false, loader);
            Class<?> identifierClass = Class.forName("net.minecraft.class_2960", false, loader);
            Object manager = helperClass.getMethod("get", typeClass).invoke(null, clientResources);
            Object fabricId = identifierClass.getConstructor(String.class, String.class)
                    .newInstance("refurbished_postbox_addon", "gui_theme_reload");
            // Calls are dispatched by method name, so both reload names end in invalidate; equals
            // uses identity and hashCode the identity hash, and only default interface methods are
            // forwarded, while any other abstract method throws.
            InvocationHandler handler = (proxy, method, args) -> switch (method.getName()) {
                case "getFabricId" -> fabricId;
                case "getFabricDependencies" -> Collections.emptyList();
                case "reload", "method_14491" -> { invalidate(); yield null; }
                case "toString" -> "PostBoxThemeReload";
                case "hashCode" -> System.identityHashCode(proxy);
                case "equals" -> args != null && args.length == 1 && proxy == args[0];
                default -> {
                    if (method.isDefault())
                        yield InvocationHandler.invokeDefault(proxy, method, args == null ? new Object[0] : args);
                    throw new UnsupportedOperationException("Unknown reload listener method: " + method);
                }
            };
            Object listener = Proxy.newProxyInstance(loader, new Class<?>[]{listenerClass}, handler);
            // The proxy must be an instance of identifiedClass for this invoke to succeed;
            // otherwise it throws IllegalArgumentException, which is caught below.
            manager.getClass().getMethod("registerReloadListener", identifiedClass).invoke(manager, listener);
            installed = true;
            diagnostic = "registered";
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            // An InvocationTargetException is unwrapped so the diagnostic names the exception
            // thrown inside the invoked method, not the reflective wrapper.
            Throwable cause = error instanceof InvocationTargetException target && target.getCause() != null ? target.getCause() : error;
            diagnostic = cause.getClass().getName() + ": " + cause.getMessage();
            System.err.println("[Post Box Addon] Theme reload listener registration failed: " + diagnostic);
        }
    }

    public static void invalidate() {
        PostBoxThemeResolver.invalidate();
        PostBoxThemeText.invalidate();
        OriginalPostBoxNotification.postbox$invalidateThemeNotification();
    }

    public static boolean isInstalled() { return installed; }
    public static String diagnostic() { return diagnostic; }
}

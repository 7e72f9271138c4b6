// Stand-in for Minecraft's MinecraftClient (class_310); not the real game.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_310 {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    private static class_310 instance;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_1071 skinProvider = new class_1071();
    private final class_634 networkHandler = new class_634();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final class_4597 vertexConsumers = new class_4597() { };
    private volatile class_437 screen;
    private BufferedImage lastFrame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);

    private class_310() {
    }

    public static synchronized class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /**
     * Every task waits in the queue until frame runs it, unlike Minecraft, which runs a task at
     * once when called on its own render thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Only stores the screen and initialises it at the fixed 320 by 240 size, unlike Minecraft,
     * which also calls removed on the old screen and uses the window's scaled size.
     */
    public void method_1507(class_437 screen) {
        System.out.println("[screen] " + (screen == null ? "none" : name(screen)));
        this.screen = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    private static String name(class_437 screen) {
        String simple = screen.getClass().getSimpleName();
        return simple.isEmpty() ? screen.getClass().getName() : simple;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_437 currentScreen() {
        return screen;
    }

    public synchronized void frame() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        class_332 context = new class_332(WIDTH, HEIGHT);
        class_437 open = screen;
        if (open != null) {
            open.method_25394(context, 0, 0, 0f);
        }
        lastFrame = context.image();
    }

    public synchronized void screenshot(Path png) {
        try {
            if (png.getParent() != null) {
                Files.createDirectories(png.getParent());
            }
            ImageIO.write(lastFrame, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[screenshot] " + png);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void renderEntities(Iterable<? extends class_1297> entities) {
        for (class_1297 entity : entities) {
            class_1299<?> type = entity.method_5864();
            class_897 renderer = renderers.get(type);
            if (renderer == null) {
                class_5617<?> factory = EntityRendererRegistry.factories().get(type);
                if (factory == null) {
                    continue;
                }
                renderer = factory.create(new class_5617.class_5618());
                renderers.put(type, renderer);
            }
            renderer.method_4072(entity, entity.method_36454(), 1.0f, new class_4587(), vertexConsumers, 15728880);
        }
    }
}

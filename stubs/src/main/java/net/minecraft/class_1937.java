// Stand-in for Minecraft's World (class_1937): flat, stone up to y 63, a sparse map of set blocks; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("overworld"));
    public static final class_5321<class_1937> field_25180 = new class_5321<>(new class_2960("the_nether"));
    public static final class_5321<class_1937> field_25181 = new class_5321<>(new class_2960("the_end"));
    public final boolean field_9236;
    public final class_5819 field_9229;
    protected final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    protected class_1937(boolean isClient, long seed) {
        this.field_9236 = isClient;
        this.field_9229 = class_5819.method_43049(seed);
    }

    public abstract long method_8532();

    public abstract class_1928 method_8450();

    public abstract MinecraftServer method_8503();

    public abstract class_5321<class_1937> method_27983();

    public abstract class_8109 method_48963();

    public abstract List<? extends class_1657> method_18456();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : (pos.method_10264() <= 63 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    /**
     * Always returns true, with no height limit or neighbor updates; the game returns false out of
     * height bounds or when nothing changes.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10062(), state);
        return true;
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    /**
     * Only swaps in air: the drop flag and entity are ignored, so no items drop and no break
     * effects play as they do in the game.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) {
        if (method_8320(pos).method_26215()) {
            return false;
        }
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    /**
     * The heightmap type is ignored, though in the game it decides which blocks count as the
     * surface.
     */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        int top = Math.max(63, blocks.keySet().stream().filter(p -> p.method_10263() == x && p.method_10260() == z).mapToInt(class_2338::method_10264).max().orElse(63));
        while (top > -64 && method_8320(new class_2338(x, top, z)).method_26215()) {
            top--;
        }
        return top + 1;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> entities() {
        return new ArrayList<>(entities);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        return method_18456().stream().filter(p -> !p.method_7325() && (maxDistance < 0 || p.method_5858(entity) < maxDistance * maxDistance))
                .min(Comparator.comparingDouble(p -> p.method_5858(entity))).orElse(null);
    }

    public class_1657 method_18470(UUID uuid) {
        return method_18456().stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        System.out.printf("[sound] %s at %.1f %.1f %.1f in %s%n", sound.method_14833(), x, y, z, method_27983());
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }
}

// Stand-in for Minecraft's ServerWorld (class_3218); not the real game.
package net.minecraft;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_3215 chunkManager = new class_3215();
    private final class_8109 damageSources = new class_8109();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(false, key.method_29177().hashCode());
        this.server = server;
        this.key = key;
    }

    @Override
    public long method_8532() {
        return server.getTimeOfDay();
    }

    @Override
    public class_1928 method_8450() {
        return server.method_3767();
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_5321<class_1937> method_27983() {
        return key;
    }

    @Override
    public class_8109 method_48963() {
        return damageSources;
    }

    @Override
    public List<class_3222> method_18456() {
        return entities.stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    /**
     * Always returns true, unlike Minecraft, which returns false when an entity with the same UUID
     * is already present.
     */
    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public void tick() {
        chunkManager.tick();
        for (class_1297 entity : entities()) {
            if (!entity.method_31481() && entity.method_5770() == this) {
                entity.method_5773();
            }
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}

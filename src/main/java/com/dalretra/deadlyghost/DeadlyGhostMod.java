/*
 * Registers the ghost entity type while the class initializes, under the mod id with the path
 * "ghost". init() then attaches the default attributes from GhostEntity.createGhostAttributes,
 * registers the player-death callback and the packets, and logs before and after. GHOST_ENTITY is
 * a static field of the same class, so it already exists when init reads it.
 */
package com.dalretra.deadlyghost;

import com.dalretra.deadlyghost.entity.GhostEntity;
import com.dalretra.deadlyghost.event.PlayerDeathCallback;
import com.dalretra.deadlyghost.network.NetworkHandler;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadlyGhostMod {
    public static final String MOD_ID = "deadlyghost";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The type is built with a 0.6 by 1.8 box and a tracking range of 128 chunks, and its factory
     * is the GhostEntity constructor.
     */
    public static final class_1299<GhostEntity> GHOST_ENTITY = class_2378.method_10230(class_7923.field_41177,
        new class_2960(MOD_ID, "ghost"),
        FabricEntityTypeBuilder.create(class_1311.field_6302, GhostEntity::new)
            .dimensions(class_4048.method_18385(0.6f, 1.8f))
            .trackRangeChunks(128)
            .trackedUpdateRate(1) // 关键：每1 tick同步一次坐标
            .build());

    public static void init() {
        LOGGER.info("初始化 鬼昵寻踪 (Fabric)");
        FabricDefaultAttributeRegistry.register(GHOST_ENTITY, GhostEntity.createGhostAttributes());
        PlayerDeathCallback.register();
        NetworkHandler.registerPackets();
        LOGGER.info("鬼昵寻踪 通用部分加载完成！");
    }
}

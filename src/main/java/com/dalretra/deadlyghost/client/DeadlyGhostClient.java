package com.dalretra.deadlyghost.client;

import com.dalretra.deadlyghost.DeadlyGhostMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Client entry point that registers the ghost renderer; each renderer is built from the context
 * passed to its constructor.
 */
public class DeadlyGhostClient implements ClientModInitializer {
    // 映射全局变量
    public static boolean showJumpscare = false;
    public static long jumpscareStartTime = 0;

    @Override
    public void onInitializeClient() {
        DeadlyGhostMod.LOGGER.info("初始化客户端 (Fabric)");
        // 使用带参数的渲染器
        EntityRendererRegistry.register(DeadlyGhostMod.GHOST_ENTITY, GhostEntityRenderer::new);
    }
}

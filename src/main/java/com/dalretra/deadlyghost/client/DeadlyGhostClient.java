package com.dalretra.deadlyghost.client;

import com.dalretra.deadlyghost.DeadlyGhostMod;
import com.dalretra.deadlyghost.network.NetworkHandler;
import com.dalretra.doppelganger.client.JumpscareHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Client entry point that registers the ghost renderer, built from the context passed to its
 * constructor, and the receiver of the ghost's jumpscare packet.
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
        ClientPlayNetworking.registerGlobalReceiver(NetworkHandler.JUMPSCARE_PACKET, (client, handler, buf, responseSender) -> {
            long sentAt = buf.readLong();
            client.execute(() -> {
                showJumpscare = true;
                jumpscareStartTime = sentAt;
                JumpscareHandler.triggerJumpscare();
            });
        });
    }
}

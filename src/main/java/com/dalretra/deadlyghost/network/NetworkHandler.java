/*
 * Sends the jumpscare packet that GhostEntity.startJumpscare triggers: a fresh buffer goes to one
 * player under JUMPSCARE_PACKET, while registerPackets only logs.
 */
package com.dalretra.deadlyghost.network;

import com.dalretra.deadlyghost.DeadlyGhostMod;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class NetworkHandler {
    public static final class_2960 JUMPSCARE_PACKET = new class_2960(DeadlyGhostMod.MOD_ID, "jumpscare");
    
    public static void registerPackets() {
        DeadlyGhostMod.LOGGER.info("注册突脸网络包");
    }
    
    public static void sendJumpscarePacket(class_3222 player) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // The whole payload is one long, the sender's current time in milliseconds.
        buf.writeLong(System.currentTimeMillis());
        NetworkManager.sendToPlayer(player, JUMPSCARE_PACKET, buf);
        DeadlyGhostMod.LOGGER.info("发送突脸包给玩家: {}", player.method_5477().getString());
    }
}

/*
 * Defines two packet identifiers and the code that sends and receives them. Neither packet carries
 * a payload, so the identifier alone tells the client which effect to run. The server side sends a
 * packet to a single player. The client side registers global receivers that pass the work to the
 * client thread. registerClientPackets must have run on the client before the packets arrive, or
 * they have no receiver.
 */
package com.dalretra.doppelganger.network;

import com.dalretra.doppelganger.HorrorDoppelgangerMod;
import com.dalretra.doppelganger.client.JumpscareHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * 网络数据包处理器
 * 用于触发客户端跳脸效果和结束语音
 */
public class NetworkHandler {

    // 数据包 ID
    public static final class_2960 JUMPSCARE_PACKET = HorrorDoppelgangerMod.id("jumpscare");
    /**
     * Sender and receiver look packets up by these identifiers, so both sides must use the same
     * constants.
     */
    public static final class_2960 END_VOICE_PACKET = HorrorDoppelgangerMod.id("end_voice");

    /**
     * 注册服务端数据包
     */
    public static void registerServerPackets() {
        // 服务端不需要接收数据包处理
    }

    /**
     * 注册客户端数据包
     */
    @Environment(EnvType.CLIENT)
    public static void registerClientPackets() {
        // 接收跳脸触发数据包
        ClientPlayNetworking.registerGlobalReceiver(JUMPSCARE_PACKET, (client, handler, buf, responseSender) -> {
            // The receiver is not called on the client thread, so execute queues the effect there
            // instead of running it inside the network callback.
            client.execute(JumpscareHandler::triggerJumpscare);
        });

        // 接收结束语音数据包
        ClientPlayNetworking.registerGlobalReceiver(END_VOICE_PACKET, (client, handler, buf, responseSender) -> {
            client.execute(JumpscareHandler::playEndVoice);
        });
    }

    /**
     * 发送跳脸数据包给客户端
     */
    public static void sendJumpscarePacket(class_3222 player) {
        // An empty buffer is enough because the receiver ignores buf and reacts only to the packet
        // identifier.
        ServerPlayNetworking.send(player, JUMPSCARE_PACKET, PacketByteBufs.empty());
    }

    /**
     * 发送结束语音数据包给客户端
     */
    public static void sendEndVoicePacket(class_3222 player) {
        ServerPlayNetworking.send(player, END_VOICE_PACKET, PacketByteBufs.empty());
    }
}

// Stand-in for Fabric API's ServerPlayNetworking: hands packets to the integrated client; not the real library.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        System.out.println("[packet] " + channel + " -> " + player.method_5477().getString());
        ClientPlayNetworking.deliver(channel, buf.copy());
    }
}

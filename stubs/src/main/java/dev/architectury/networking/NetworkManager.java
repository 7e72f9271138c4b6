// Stand-in for Architectury's NetworkManager: hands on to Fabric's ServerPlayNetworking; not the real library.
package dev.architectury.networking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class NetworkManager {
    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        ServerPlayNetworking.send(player, id, buf);
    }
}

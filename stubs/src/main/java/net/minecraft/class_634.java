// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): its player list holds every joined player's profile; not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_634 {
    private final Map<UUID, class_640> playerList = new ConcurrentHashMap<>();

    public void join(GameProfile profile) {
        playerList.put(profile.getId(), new class_640(profile));
    }

    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }
}

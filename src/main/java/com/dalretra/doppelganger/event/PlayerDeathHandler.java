/*
 * Keeps a per-player record of where a player died and, when that player respawns after death,
 * places a doppelganger tied to their UUID near the new spawn point. recordDeath must run before
 * onPlayerRespawn for the same UUID, or the respawn does nothing. The search looks around the
 * respawned player in their current world for the nearest doppelganger copying that UUID. If one
 * is found it is teleported to a random surface point 10 to 15 blocks away; otherwise a new one is
 * created there.
 */
package com.dalretra.doppelganger.event;

import com.dalretra.doppelganger.HorrorDoppelgangerMod;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * 处理玩家死亡和复活事件
 * 玩家死亡时记录位置，复活时将附近的分身传送过去（没有则生成一个新的）
 */
public class PlayerDeathHandler {

    // 玩家死亡时记录的信息
    private static final Map<UUID, DeathInfo> deathRecords = new HashMap<>();

    /**
     * 玩家死亡时调用，记录死亡信息
     */
    public static void recordDeath(class_3222 player) {
        // Keyed by UUID, so a second death before a respawn overwrites the earlier record.
        deathRecords.put(
                player.method_5667(),
                new DeathInfo(player.method_19538(), player.method_5770().method_27983())
        );
    }

    /**
     * 玩家复活时调用
     * @param oldPlayer 死亡的玩家对象
     * @param newPlayer 复活的玩家对象
     * @param alive 是否存活（false = 死亡重生）
     */
    public static void onPlayerRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
        if (alive) return; // 非死亡重生，不处理

        // Removing rather than reading consumes the record, so each recorded death triggers at
        // most one placement.
        DeathInfo deathInfo = deathRecords.remove(oldPlayer.method_5667());
        if (deathInfo == null) return;

        class_3218 respawnWorld = newPlayer.method_51469();
        class_243 respawnPos = newPlayer.method_19538();

        // 查找附近的分身（128格范围内）
        double checkRadius = 128.0;
        // The search is centred on the new player, so it covers the respawn area rather than the
        // death position, while matching uses the dead player's UUID.
        DoppelgangerEntity nearest = findNearestDoppelganger(newPlayer, oldPlayer.method_5667(), checkRadius);

        if (nearest != null) {
            // 传送附近的分身到复活位置
            class_243 tpPos = findSafeSpawnPos(respawnWorld, respawnPos);
            // The doppelganger's own yaw and pitch are passed back, so only its position and world
            // change.
            nearest.method_48105(
                    respawnWorld,
                    tpPos.field_1352, tpPos.field_1351, tpPos.field_1350,
                    null, nearest.method_36454(), nearest.method_36455()
            );
            HorrorDoppelgangerMod.LOGGER.info("Teleported nearest doppelganger to respawn for: " + newPlayer.method_5477().getString());
        } else {
            // 如果没找到附近的分身，生成一个新的
            class_243 spawnPos = findSafeSpawnPos(respawnWorld, respawnPos);
            spawnDoppelganger(newPlayer, respawnWorld, spawnPos);
            HorrorDoppelgangerMod.LOGGER.info("No doppelganger found, spawning new one for: " + newPlayer.method_5477().getString());
        }
    }

    /**
     * 查找复活点附近最近的分身
     */
    private static DoppelgangerEntity findNearestDoppelganger(class_3222 player, UUID targetUuid, double checkRadius) {
        MinecraftServer server = player.method_5682();
        if (server == null) return null;

        DoppelgangerEntity nearest = null;
        // Starting the best distance at the squared radius admits only entities strictly within
        // 128 blocks in a straight line. For example, one at a box corner offset (128, 0, 128) has
        // distSq 32768, above 16384, and is rejected.
        double nearestDistSq = checkRadius * checkRadius;

        // The box spans 128 blocks each way horizontally but only 64 vertically.
        class_238 searchBox = new class_238(
                player.method_19538().method_1031(-checkRadius, -64, -checkRadius),
                player.method_19538().method_1031(checkRadius, 64, checkRadius)
        );

        // Only the player's own world is searched: the box's coordinates mean nothing in another.
        for (class_3218 world : server.method_3738()) {
            if (world != player.method_51469()) continue;
            // Entities whose copied UUID is null fail the filter, because targetUuid.equals(null)
            // is false.
            List<DoppelgangerEntity> entities = world.method_8390(
                    DoppelgangerEntity.class,
                    searchBox,
                    e -> targetUuid.equals(e.getCopiedPlayerUUID())
            );
            for (DoppelgangerEntity e : entities) {
                // Squared distance avoids a square root and is compared against the squared
                // radius.
                double distSq = e.method_5858(player);
                if (distSq < nearestDistSq) {
                    nearestDistSq = distSq;
                    nearest = e;
                }
            }
        }
        return nearest;
    }

    /**
     * 生成新的分身
     */
    private static void spawnDoppelganger(class_3222 player, class_3218 world, class_243 pos) {
        DoppelgangerEntity doppelganger = new DoppelgangerEntity(
                HorrorDoppelgangerMod.DOPPELGANGER,
                world
        );
        doppelganger.setCopiedPlayer(player);
        doppelganger.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
        doppelganger.setTargetPlayer(player);
        // The copied player, target and position are set before the entity is added, so it enters
        // the world already configured.
        world.method_8649(doppelganger);

        HorrorDoppelgangerMod.LOGGER.info("Spawned doppelganger in " + world.method_27983().method_29177() + " for: " + player.method_5477().getString());
    }

    /**
     * 查找安全的生成位置（复活点附近）
     */
    private static class_243 findSafeSpawnPos(class_3218 world, class_243 center) {
        // The angle is uniform in 0 to 2π and the distance uniform in 10 to 15. For example, angle
        // 0 and dist 10 give x = center.x + 10 and z = center.z.
        double angle = world.field_9229.method_43058() * Math.PI * 2;
        double dist = 10 + world.field_9229.method_43058() * 5;
        double x = center.field_1352 + Math.cos(angle) * dist;
        double z = center.field_1350 + Math.sin(angle) * dist;
        // Flooring samples the column that x and z lie in, so x = -3.7 samples column -4.
        double y = world.method_8624(class_2902.class_2903.field_13197, (int) Math.floor(x), (int) Math.floor(z));

        // The height comes from the heightmap at that column, not from the respawn height.
        return new class_243(x, y, z);
    }

    /**
     * 玩家死亡信息记录
     */
    private record DeathInfo(class_243 position, class_5321<class_1937> dimension) {}
}

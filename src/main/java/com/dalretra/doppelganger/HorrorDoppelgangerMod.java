/*
 * Fabric entry point that wires both mods together. The DOPPELGANGER type is registered in static
 * initialisation, before onInitialize attaches its attributes and spawn rules. onInitialize then
 * hooks death and respawn into PlayerDeathHandler and registers server packets. It also adds tick
 * hooks that keep two game rules switched off. Two cooldown fields on this instance throttle those
 * tick checks, and sleeping is refused for every player.
 */
package com.dalretra.doppelganger;

import com.dalretra.deadlyghost.DeadlyGhostMod;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;
import com.dalretra.doppelganger.event.PlayerDeathHandler;
import com.dalretra.doppelganger.network.NetworkHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1593;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HorrorDoppelgangerMod implements ModInitializer {
    public static final String MOD_ID = "horrordoppelganger";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    /**
     * Width 0.6, height 1.8, tracked across 256 chunks with an update rate of 1.
     */
    public static final class_1299<DoppelgangerEntity> DOPPELGANGER = class_2378.method_10230(
        class_7923.field_41177,
        new class_2960(MOD_ID, "doppelganger"),
        FabricEntityTypeBuilder.create(class_1311.field_6302, DoppelgangerEntity::new)
            .dimensions(class_4048.method_18385(0.6f, 1.8f))
            .trackRangeChunks(256)
            .trackedUpdateRate(1)
            .build()
    );
    
    @Override
    public void onInitialize() {
        LOGGER.info("鬼昵寻踪 初始化中...");
        
        // Runs the ghost mod's setup before any doppelganger registration.
        DeadlyGhostMod.init();
        
        FabricDefaultAttributeRegistry.register(DOPPELGANGER, DoppelgangerEntity.createDoppelgangerAttributes());
        
        registerNaturalSpawns();
        
        // Only class_3222 deaths are recorded; other living entities pass through.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_3222 player) {
                PlayerDeathHandler.recordDeath(player);
            }
        });
        ServerPlayerEvents.AFTER_RESPAWN.register(PlayerDeathHandler::onPlayerRespawn);
        
        NetworkHandler.registerServerPackets();
        
        ServerTickEvents.END_SERVER_TICK.register(this::enforceKeepInventoryOff);
        
        EntitySleepEvents.ALLOW_SLEEPING.register(this::allowSleeping);
        
        ServerEntityEvents.ENTITY_LOAD.register(this::onEntityLoad);
        
        ServerWorldEvents.LOAD.register(this::onWorldLoad);
        
        ServerTickEvents.END_WORLD_TICK.register(this::enforceNoInsomnia);
        
        LOGGER.info("鬼昵寻踪 初始化完成！");
    }
    
    private void registerNaturalSpawns() {
        class_1317.method_20637(DOPPELGANGER, class_1317.class_1319.field_6317, 
            class_2902.class_2903.field_13203, class_1308::method_20636);
        
        // Every biome gets weight 1 with groups of exactly one.
        BiomeModifications.addSpawn(
            BiomeSelectors.all(),
            class_1311.field_6302,
            DOPPELGANGER,
            1,
            1,
            1
        );
        
        LOGGER.info("已添加智能体猎人自然生成机制");
    }
    
    /**
     * Builds an identifier in this mod's namespace, e.g. id("x") gives horrordoppelganger:x.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }
    
    private int keepInventoryCheckCooldown = 0;
    
    private void enforceKeepInventoryOff(MinecraftServer server) {
        if (keepInventoryCheckCooldown > 0) {
            keepInventoryCheckCooldown--;
            return;
        }
        
        // Resetting to 20 means the rule is checked once every 21 server ticks: one check call,
        // then 20 decrementing calls.
        keepInventoryCheckCooldown = 20;
        
        class_1928.class_4310 keepInventoryRule = server.method_3767()
            .method_20746(class_1928.field_19389);
        
        if (keepInventoryRule.method_20753()) {
            keepInventoryRule.method_20758(false, server);
            LOGGER.info("已强制关闭 keepInventory（死亡不掉落）");
        }
    }
    
    private class_1657.class_1658 allowSleeping(class_1657 player, class_2338 pos) {
        player.method_7353(class_2561.method_43470("§c夜晚无法跳过，不能睡觉。"), true);
        // Sends the red-formatted message and returns field_7531 for every player and position.
        return class_1657.class_1658.field_7531;
    }
    
    // Phantoms are removed as soon as they load
    private void onEntityLoad(class_1297 entity, class_3218 world) {
        if (entity instanceof class_1593) {
            entity.method_31472();
        }
    }
    
    private void onWorldLoad(MinecraftServer server, class_3218 world) {
        // Switching the rule off on load avoids waiting for the first enforceNoInsomnia check.
        disableInsomnia(world);
    }
    
    /**
     * One counter is shared by every world's tick, so with several worlds the check lands on
     * whichever world ticks at that moment.
     */
    private int insomniaCheckCooldown = 0;
    
    private void enforceNoInsomnia(class_3218 world) {
        if (insomniaCheckCooldown > 0) {
            insomniaCheckCooldown--;
            return;
        }
        
        // Checks once every 101 world-tick calls across all worlds.
        insomniaCheckCooldown = 100;
        disableInsomnia(world);
    }
    
    private void disableInsomnia(class_3218 world) {
        class_1928.class_4310 doInsomnia = world.method_8450()
            .method_20746(class_1928.field_20637);
        
        // Writes only when the rule is on, so an already-off rule is left untouched.
        if (doInsomnia.method_20753()) {
            doInsomnia.method_20758(false, world.method_8503());
        }
    }
}

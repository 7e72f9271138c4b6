/*
 * Haunts one player from the server side. On each method_5773 call the ghost tracks whether it has
 * stopped moving and clears two entity types that overlap it. By day it teleports near its player
 * when more than 100 away. At night it starts a single jumpscare against a player within 4: a
 * packet through NetworkHandler, then after a 16-update countdown, Float.MAX_VALUE damage and
 * removal of the ghost. Targeting prefers the UUID given to setPlayerData and falls back to the
 * nearest player within 128.
 */
package com.dalretra.deadlyghost.entity;

import com.dalretra.deadlyghost.ai.GhostBreakDoorGoal;
import com.dalretra.deadlyghost.ai.GhostEscapeGoal;
import com.dalretra.deadlyghost.ai.GhostFollowGoal;
import com.dalretra.deadlyghost.network.NetworkHandler;

import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class GhostEntity extends class_1588 {
    private String playerName = "";
    private String skinUuid = "";
    private UUID originalPlayerId;
    /**
     * Set when the first jumpscare starts and saved to NBT, so each ghost starts at most one, even
     * across reloads.
     */
    private boolean hasAttacked = false;
    /**
     * Consecutive updates with movement under 0.1 from lastPos; isStuck needs more than 60.
     */
    private int stuckTime = 0;
    private class_243 lastPos = class_243.field_1353;
    /**
     * One-slot container exposed through getInventory; nothing in this class reads or writes it.
     */
    private final class_1277 inventory = new class_1277(1);
    /**
     * -1 means idle; startJumpscare sets 16 and method_5773 counts down, firing the kill at 0.
     */
    private int jumpscareTimer = -1;
    private class_3222 jumpscareTarget = null;
    
    public GhostEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(false);
        this.method_5971();
    }
    
    /**
     * The death callback passes the player's UUID string as skinUuid and the same UUID as
     * playerId, which findNearestPlayer then prefers.
     */
    public void setPlayerData(String name, String skinUuid, UUID playerId) {
        this.playerName = name;
        this.skinUuid = skinUuid;
        this.originalPlayerId = playerId;
    }
    
    public static class_5132.class_5133 createGhostAttributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 100.0)
            .method_26868(class_5134.field_23719, 0.28)
            .method_26868(class_5134.field_23721, 4.0)
            .method_26868(class_5134.field_23717, 128.0)
            .method_26868(class_5134.field_23722, 1.0);
    }
    
    @Override
    protected void method_5959() {
        // Lower priority numbers win when goals compete, so GhostBreakDoorGoal outranks
        // GhostEscapeGoal and GhostFollowGoal.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new GhostBreakDoorGoal(this));
        this.field_6201.method_6277(3, new GhostEscapeGoal(this));
        this.field_6201.method_6277(4, new GhostFollowGoal(this));
        this.field_6201.method_6277(5, new class_1394(this, 0.6));
        this.field_6201.method_6277(6, new class_1361(this, class_1657.class, 16.0f));
        this.field_6201.method_6277(7, new class_1376(this));
    }
    
    @Override
    public void method_5773() {
        super.method_5773();
        
        // Everything below runs only when field_9236 is false, so a client-side copy never
        // teleports, attacks or removes entities.
        if (!this.method_5770().field_9236) {
            detectStuck();
            checkBoatTrap();
            checkDistanceAndTeleport();
            
            // Counts down the delay between the jumpscare packet and the kill
            if (jumpscareTimer >= 0) {
                jumpscareTimer--;
                if (jumpscareTimer == 0 && jumpscareTarget != null) {
                    executeJumpscareNow(jumpscareTarget);
                }
            }
            
            if (isNightTime()) {
                class_1657 target = findNearestPlayer();
                // The timer check keeps a running countdown from restarting; by day no jumpscare
                // ever starts.
                if (target != null && this.method_5739(target) < 4.0 && !hasAttacked && jumpscareTimer == -1) {
                    startJumpscare(target);
                }
            }
            
            // Plays when field_6012 is a multiple of 200 and a random float is below 0.2, so about
            // one in five of those checks.
            if (this.field_6012 % 200 == 0 && this.field_5974.method_43057() < 0.2f) {
                this.method_5783(class_3417.field_14608, 0.3f, 0.5f);
            }
        }
    }
    
    private boolean isNightTime() {
        // Wraps time into one 24000 day: 37000 % 24000 = 13000 counts as night, while 12999 and
        // 23000 do not.
        long timeOfDay = this.method_5770().method_8532() % 24000;
        return timeOfDay >= 13000 && timeOfDay < 23000;
    }
    
    private void detectStuck() {
        class_243 currentPos = this.method_19538();
        if (currentPos.method_1022(lastPos) < 0.1) {
            stuckTime++;
        } else {
            stuckTime = 0;
        }
        lastPos = currentPos;
    }
    
    public boolean isStuck() {
        return stuckTime > 60;
    }
    
    private void checkBoatTrap() {
        // Removes each overlapping entity of type field_6121 or field_38096 while method_5765
        // holds or the ghost is stuck.
        if (this.method_5765() || this.isStuck()) {
            this.method_5770().method_8390(class_1297.class, this.method_5829(), 
                entity -> entity.method_5864().equals(class_1299.field_6121) || entity.method_5864().equals(class_1299.field_38096))
                .forEach(boat -> boat.method_31472());
        }
    }
    
    private void checkDistanceAndTeleport() {
        // Teleporting happens only by day; at night only the goals move the ghost.
        if (!isNightTime()) {
            class_1657 target = findNearestPlayer();
            if (target != null) {
                double distance = this.method_5739(target);
                if (distance > 100) {
                    teleportNearPlayer(target);
                }
            }
        }
    }
    
    private void teleportNearPlayer(class_1657 player) {
        Random random = new Random();
        // Up to 10 random points on a ring 10 to 25 blocks around the player; the first with a
        // safe spot wins, and if all fail the ghost stays put.
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double radius = 10 + random.nextDouble() * 15;
            double x = player.method_23317() + Math.cos(angle) * radius;
            double z = player.method_23321() + Math.sin(angle) * radius;
            
            class_2338 targetPos = new class_2338((int)x, (int)player.method_23318(), (int)z);
            class_2338 safePos = findSafePosition(targetPos);
            if (safePos != null) {
                // Adding 0.5 to x and z centres the ghost on the found block.
                this.method_20620(safePos.method_10263() + 0.5, safePos.method_10264(), safePos.method_10260() + 0.5);
                break;
            }
        }
    }
    
    private class_2338 findSafePosition(class_2338 pos) {
        // Scans 16 levels bottom up and returns the lowest where the state below fails
        // method_26215 while those at and above pass it; null otherwise.
        for (int dy = -5; dy <= 10; dy++) {
            class_2338 checkPos = pos.method_10069(0, dy, 0);
            class_2680 stateBelow = this.method_5770().method_8320(checkPos.method_10074());
            class_2680 stateAt = this.method_5770().method_8320(checkPos);
            class_2680 stateAbove = this.method_5770().method_8320(checkPos.method_10084());
            
            if (!stateBelow.method_26215() && stateAt.method_26215() && stateAbove.method_26215()) {
                return checkPos;
            }
        }
        return null;
    }
    
    private class_1657 findNearestPlayer() {
        // The bound player wins whenever loaded and alive per method_5805, even beyond 128;
        // otherwise the nearest within 128, possibly null.
        if (originalPlayerId != null) {
            class_1657 original = this.method_5770().method_18470(originalPlayerId);
            if (original != null && original.method_5805()) {
                return original;
            }
        }
        return this.method_5770().method_18460(this, 128.0);
    }
    
    private void startJumpscare(class_1657 target) {
        // Only class_3222 targets can take the packet; others leave hasAttacked false.
        if (target instanceof class_3222 serverPlayer && !hasAttacked) {
            hasAttacked = true;
            NetworkHandler.sendJumpscarePacket(serverPlayer);
            this.method_5783(class_3417.field_14713, 2.0f, 0.5f);
            jumpscareTimer = 16;
            jumpscareTarget = serverPlayer;
        }
    }
    
    private void executeJumpscareNow(class_3222 target) {
        // A target that died during the countdown gets no damage or message; the ghost just
        // removes itself.
        if (!target.method_5805()) {
            this.method_31472();
        } else {
            class_1282 damageSource = this.method_48923().method_48831();
            // Float.MAX_VALUE damage is meant to kill regardless of remaining health. The kill is
            // announced only when the damage is taken.
            if (target.method_5643(damageSource, Float.MAX_VALUE) && this.method_5770() instanceof class_3218 serverWorld) {
                serverWorld.method_8503().method_3760().method_43514(
                    class_2561.method_43470(target.method_5477().getString() + " 被未知生物击杀"), false);
            }
            // Removal follows whether or not the damage was taken.
            this.method_31472();
            jumpscareTarget = null;
        }
    }
    
    public String getPlayerName() {
        return playerName;
    }
    
    public String getSkinUuid() {
        return skinUuid;
    }
    
    public class_1277 getInventory() {
        return inventory;
    }
    
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10582("PlayerName", playerName);
        nbt.method_10582("SkinTexture", skinUuid);
        nbt.method_10556("HasAttacked", hasAttacked);
        // OriginalPlayer is written only when set and method_5749 checks for it, so an unbound
        // ghost keeps a null id after reload.
        if (originalPlayerId != null) {
            nbt.method_25927("OriginalPlayer", originalPlayerId);
        }
    }
    
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        playerName = nbt.method_10558("PlayerName");
        skinUuid = nbt.method_10558("SkinTexture");
        hasAttacked = nbt.method_10577("HasAttacked");
        if (nbt.method_10545("OriginalPlayer")) {
            originalPlayerId = nbt.method_25926("OriginalPlayer");
        }
    }
    
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }
    
    @Override
    public boolean method_5810() {
        return true;
    }
    
    @Override
    public boolean method_5931(class_1657 player) {
        return false;
    }
}

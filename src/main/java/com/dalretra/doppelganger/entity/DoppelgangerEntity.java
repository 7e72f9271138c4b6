/*
 * Implements a mob that copies a player's name and skin and pursues one target player over land,
 * through water, underground and across dimensions. On the server, method_5773 advances its
 * counters each tick and then runs a fixed chain of movement helpers. These helpers share state
 * through fields such as targetPlayer, isTowering, stuckTicks, sameHeightTicks and two
 * position-history deques. Attacks go through tryAttackTarget, which either deals armor-scaled
 * damage and teleports away, or starts a 40-tick invulnerable countdown that ends in
 * executeFinalKill. The copied identity and skin settings live in tracked data, are written by
 * setCopiedPlayer and are stored and restored by method_5652 and method_5749.
 */
package com.dalretra.doppelganger.entity;

import com.dalretra.doppelganger.HorrorDoppelgangerMod;
import com.dalretra.doppelganger.ai.DoppelgangerEscapeTrapGoal;
import com.dalretra.doppelganger.ai.DoppelgangerFollowGoal;
import com.dalretra.doppelganger.ai.DoppelgangerHuntGoal;
import com.dalretra.doppelganger.ai.DoppelgangerOpenDoorGoal;
import com.dalretra.doppelganger.network.NetworkHandler;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1308;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;

public class DoppelgangerEntity extends class_1588 {

    /**
     * Five tracked-data keys are registered against this class. method_5693 gives each a default,
     * and the getters further down read them, so the copied identity and skin settings live in the
     * data tracker rather than in plain fields. COPIED_PLAYER_NAME, SKIN_URL and SKIN_TYPE share
     * the string serializer but are separate keys.
     */
    private static final class_2940<String> COPIED_PLAYER_NAME = class_2945.method_12791(DoppelgangerEntity.class,
            class_2943.field_13326);
    private static final class_2940<Optional<UUID>> COPIED_PLAYER_UUID = class_2945.method_12791(DoppelgangerEntity.class,
            class_2943.field_13313);
    private static final class_2940<String> SKIN_URL = class_2945.method_12791(DoppelgangerEntity.class,
            class_2943.field_13326);
    private static final class_2940<String> SKIN_TYPE = class_2945.method_12791(DoppelgangerEntity.class,
            class_2943.field_13326);
    private static final class_2940<Boolean> IS_SLIM_MODEL = class_2945.method_12791(DoppelgangerEntity.class,
            class_2943.field_13323);

    /**
     * Set only through setTargetPlayer. Null means no target, and most movement helpers return at
     * once in that case.
     */
    private class_1657 targetPlayer = null; // 当前追踪的目标玩家
    /**
     * Counts consecutive grounded ticks with almost no movement and is updated by checkIfStuck.
     * isStuck reports true above 40, and handleSelfRescue starts digging above 60. A successful
     * history teleport or resetStuckTicks sets it back to zero.
     */
    private int stuckTicks = 0; // 卡住计数
    private String skinType = "mojang";

    /**
     * resetAttackCooldown loads this value into attackCooldown, which method_5773 lowers by one
     * per server tick; canAttack is true once it reaches zero.
     */
    private static final int ATTACK_COOLDOWN_TICKS = 100; // 攻击冷却时间（5秒）
    private int attackCooldown = 0; // 当前攻击冷却
    /**
     * Set to 0 when a player attack goes through and then raised by one on every server tick while
     * it is not negative. It is saved to and read from NBT.
     */
    private int lastAttackPlayerTime = 0; // 距上次攻击玩家的时间

    /**
     * lifetimeTicks is not written to NBT, so the count starts again from zero whenever the entity
     * is loaded.
     */
    private static final int MAX_LIFETIME_TICKS = 72000; // 最大存活时间（1小时 = 20 * 60 * 60）
    private int lifetimeTicks = 0; // 已存活时间
    /**
     * triggerJumpscareKill loads 40 here. While the value is above zero, method_5679 reports
     * invulnerability to every damage source. When it counts down to exactly zero with a pending
     * player, the kill runs.
     */
    private int jumpscareInvulnerableTicks = 0; // 跳吓模式无敌时间
    private class_3222 pendingKillPlayer = null; // 待击杀的目标
    /**
     * Static, so every instance shares it. It is keyed by player UUID and holds the remaining
     * jumpscare ticks, and triggerJumpscareKill reads it so a player already in a jumpscare is not
     * started again.
     */
    public static final Map<UUID, Integer> PLAYERS_IN_JUMPSCARE = new HashMap<>(); // 正在播放跳吓的玩家

    /**
     * lastPosition is only for checkIfStuck. isTowering is set when handleFastTowering jumps and
     * cleared when it places a block. sameHeightTicks counts ticks spent within one block of the
     * target's height, and above 60 it switches bridging to aggressive mode.
     */
    private class_243 lastPosition = class_243.field_1353;
    private boolean isTowering = false;
    private int toweringCooldown = 0;
    private int sameHeightTicks = 0;

    /**
     * The comparator returns 0, so all tickets of this type compare equal. A ticket expires 20
     * ticks after it was last added.
     */
    private static final class_3230<class_1297> DOPPELGANGER_TICKET = class_3230.method_20628("doppelganger",
            (a, b) -> 0, 20);

    // 玩家位置历史 - 用于暗黑传送
    private final Deque<class_243> targetPositionHistory = new ArrayDeque<>();
    /**
     * recordTargetPosition adds one entry per tick while the target is alive and trims the deque
     * to this size. Once full, peekFirst returns the position from about 100 ticks earlier.
     */
    private static final int POSITION_HISTORY_TICKS = 100; // 5秒 = 100 ticks

    // 结尾语音检测
    private int endVoiceCooldown = 0;
    /**
     * checkAndPlayEndVoice loads this after sending a packet, and method_5773 lowers it by one per
     * server tick, so at most one packet is sent per 600 ticks.
     */
    private static final int END_VOICE_COOLDOWN_TICKS = 600; // 30秒冷却

    // 实体移动滞留检测
    private final Deque<class_243> entityPositionHistory = new ArrayDeque<>();
    /**
     * This history is filled outside the server-only branch of method_5773, so it grows on every
     * tick on either side. checkEntityStuckTeleport needs all 200 entries before it compares the
     * oldest with the current position.
     */
    private static final int ENTITY_HISTORY_TICKS = 200; // 10秒 = 200 ticks
    private static final double ENTITY_MOVE_THRESHOLD = 0.5; // 10秒内移动半格
    private static final double ENTITY_NO_PLAYER_RADIUS = 10.0; // 10格内无玩家
    /**
     * When above zero it only counts down, and checkEntityStuckTeleport does nothing else. It is
     * set to 200 after each stuck check that calls teleportToTargetHistory.
     */
    private int entityStuckTeleportCooldown = 0;

    /**
     * handleUndergroundDirectChase sets this to false at its start and to true once all of its
     * conditions pass. isUndergroundChasing exposes it.
     */
    private boolean isUndergroundChasing = false; // 地下直线追踪状态标志

    public DoppelgangerEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5942().method_23964(2.0f);
        this.method_5971();
    }

    /**
     * These defaults stay in place until setCopiedPlayer, fetchSkinFromPlayer or method_5749
     * overwrite them. method_5749 tests the copied name for emptiness to decide whether to set a
     * custom name.
     */
    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(COPIED_PLAYER_NAME, "");
        this.field_6011.method_12784(COPIED_PLAYER_UUID, Optional.empty());
        this.field_6011.method_12784(SKIN_URL, "");
        this.field_6011.method_12784(SKIN_TYPE, "mojang");
        this.field_6011.method_12784(IS_SLIM_MODEL, false);
    }

    /**
     * Follow range starts at 256 here, but method_5773 raises it to 2048 on every tick that the
     * chase branch runs.
     */
    public static class_5132.class_5133 createDoppelgangerAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0) // Max Health
                .method_26868(class_5134.field_23719, 0.4) // Movement Speed
                .method_26868(class_5134.field_23721, 4.0) // Attack Damage
                .method_26868(class_5134.field_23717, 256.0) // Follow Range
                .method_26868(class_5134.field_23724, 1.0);
    }

    /**
     * A lower priority number wins when goals compete for the same controls. So swimming, door
     * opening and trap escape take precedence over hunting and following, which in turn take
     * precedence over wandering and looking around.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this)); // SwimGoal
        this.field_6201.method_6277(1, new DoppelgangerOpenDoorGoal(this));
        this.field_6201.method_6277(2, new DoppelgangerEscapeTrapGoal(this));
        this.field_6201.method_6277(3, new DoppelgangerHuntGoal(this)); // 狩猎模式（夜晚）
        this.field_6201.method_6277(4, new DoppelgangerFollowGoal(this)); // 追踪模式（白天）
        this.field_6201.method_6277(5, new class_1394(this, 0.8)); // WanderAroundFarGoal
        this.field_6201.method_6277(6, new class_1361(this, class_1657.class, 64.0f)); // LookAtEntityGoal
        this.field_6201.method_6277(7, new class_1376(this)); // LookAroundGoal
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything in this branch runs only on the server side. The entity-history recording and
        // stuck check after it run on both sides.
        if (!this.method_5770().field_9236) {
            // 增加存活时间计数
            lifetimeTicks++;

            // 1小时后消失
            if (lifetimeTicks >= MAX_LIFETIME_TICKS) {
                // Returning right after removal skips the rest of the tick, including the
                // entity-history recording at the end.
                this.method_31472();
                return;
            }

            // 跳吓冷却时间：每tick递减，到0时移除
            if (!PLAYERS_IN_JUMPSCARE.isEmpty()) {
                // Each entry is lowered by one, and it is dropped when the result reaches zero. An
                // entry at 40 becomes 39 and stays, while an entry at 1 becomes 0 and is removed.
                PLAYERS_IN_JUMPSCARE.entrySet()
                        .removeIf(entry -> {
                            int newVal = entry.getValue() - 1;
                            if (newVal <= 0)
                                return true;
                            entry.setValue(newVal);
                            return false;
                        });
            }
            // 跳吓无敌倒计时，结束时执行击杀
            if (jumpscareInvulnerableTicks > 0) {
                jumpscareInvulnerableTicks--;
                // The kill fires on the tick the counter lands on zero. If triggerJumpscareKill
                // set 40, this happens 40 server ticks later, and if the player is gone or invalid
                // by then, executeFinalKill only clears the state.
                if (jumpscareInvulnerableTicks == 0 && pendingKillPlayer != null) {
                    executeFinalKill(pendingKillPlayer);
                }
            }

            // 攻击冷却时间递减
            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }

            // 爬墙冷却
            if (toweringCooldown > 0)
                toweringCooldown--;

            // 结尾语音冷却
            if (endVoiceCooldown > 0)
                endVoiceCooldown--;

            // 记录距上次攻击玩家的时间
            if (this.lastAttackPlayerTime >= 0) {
                this.lastAttackPlayerTime++;
            }

            // 卡住检测
            this.checkIfStuck();

            // 每tick保持加载区块
            if (this.method_5770() instanceof class_3218) {
                class_3218 serverWorld = (class_3218) this.method_5770();
                class_1923 chunkPos = new class_1923(this.method_24515());
                // The ticket is added again every tick at the chunk the entity stands in, and the
                // ones it left expire, so the kept-loaded area follows the entity.
                serverWorld.method_14178().method_17297(DOPPELGANGER_TICKET, chunkPos, 2, this);
            }
            // Bridging runs before sameHeightTicks is updated below, so its aggressive-mode test
            // uses the count from the previous tick.
            this.handleAutoBridging();

            if (this.targetPlayer != null && this.targetPlayer.method_5805()) {
                // 记录目标位置历史
                recordTargetPosition(this.targetPlayer.method_19538());

                // Example: entity at Y 64.0 and target at Y 64.8 gives a difference of 0.8, which
                // is under 1.0, so the count rises. A target at Y 66 resets it to zero.
                if (Math.abs(this.method_23318() - this.targetPlayer.method_23318()) < 1.0) {
                    this.sameHeightTicks++;
                } else {
                    this.sameHeightTicks = 0;
                }

                // 追踪维度转移
                handleDimensionFollow();
            } else {
                // Without a live target, both the height counter and the target history are wiped,
                // so a later target starts with an empty history.
                this.sameHeightTicks = 0;
                // 目标不存在时清空历史
                targetPositionHistory.clear();
            }

            // handleFastTowering runs before handleSelfRescue, so the self-rescue check sees the
            // isTowering value set on this same tick. syncSprinting runs last, so bridging and
            // landing read the previous tick's sprint flag.
            this.handleFastTowering();
            this.handleWaterNavigation();
            this.handleSwimming();
            this.handleSelfRescue(); // 自救系统
            this.handleEmergencyLanding(); // 紧急落地
            this.syncSprinting();

            // 追击逻辑
            if (this.targetPlayer != null && this.targetPlayer.method_5805() && isValidTarget(this.targetPlayer)) {
                double distance = this.method_5739(this.targetPlayer);
                double heightDiff = this.targetPlayer.method_23318() - this.method_23318();

                // 索敌范围
                this.method_5996(class_5134.field_23717).method_6192(2048.0);

                // 垂直追击辅助：如果目标在同一座标且再脚下很近，施加一个向上的冲刺
                double horizontalDistSq = this.method_5649(this.targetPlayer.method_23317(), this.method_23318(),
                        this.targetPlayer.method_23321());
                // Example: target 4 blocks below and 1.5 blocks away horizontally gives heightDiff
                // -4 and distSq 2.25. The entity then hops with vertical speed 0.42 and horizontal
                // speed 0.2 toward the target.
                if (horizontalDistSq < 4.0 && heightDiff < -3.0 && this.method_24828()) {
                    class_243 jumpVec = this.targetPlayer.method_19538().method_1020(this.method_19538())
                            .method_18805(1.0, 0, 1.0).method_1029().method_1021(0.2);
                    this.method_18800(jumpVec.field_1352, 0.42, jumpVec.field_1350);
                }

                // 距离超过72格时瞬移到目标5秒前的位置
                if (distance > 72.0) {
                    teleportToTargetHistory();
                }

                // 检测结尾语音
                checkAndPlayEndVoice();

                // 地下直线追踪
                handleUndergroundDirectChase();
            }
        }

        // 检测实体滞留（移动半格/10内无玩家）
        recordEntityPosition();
        checkEntityStuckTeleport();
    }

    /**
     * There are two phases. While isTowering is set and the entity is in the air, it places a
     * block under its feet near the top of the jump and boosts itself up again. While on the
     * ground with the target more than 2.2 blocks higher, it jumps and sets isTowering. A cooldown
     * of 2 ticks between blocks gives rapid repeated jumps.
     */
    private void handleFastTowering() {
        if (this.targetPlayer == null || !this.targetPlayer.method_5805() || this.method_5765() || toweringCooldown > 0)
            return;

        double targetY = this.targetPlayer.method_23318();
        double currentY = this.method_23318();

        // 跳跃上升过程中，在脚底垫方块
        if (isTowering && !this.method_24828()) {
            // Example: jumping from Y 64.0, when the entity reaches Y 64.7 the foot block is
            // floor(64.6) = 64. The test 64.7 > 64.6 then passes, so the block goes at Y 64.
            class_2338 footPos = new class_2338((int) Math.floor(this.method_23317()), (int) Math.floor(currentY - 0.1),
                    (int) Math.floor(this.method_23321()));
            // 差不多跳到最高点前一点点时，赶紧垫块
            if (currentY > footPos.method_10264() + 0.6) {
                // The block from class_2246.field_10445 is placed only when the foot position is
                // solid (method_26212) or replaceable (method_45474). Otherwise the entity keeps
                // falling and isTowering stays set.
                if (this.method_5770().method_8320(footPos).method_26212(this.method_5770(), footPos)
                        || this.method_5770().method_8320(footPos).method_45474()) {
                    this.method_5770().method_8501(footPos, class_2246.field_10445.method_9564());
                    this.method_5770().method_8396(null, footPos, class_3417.field_14574, class_3419.field_15245, 1.0f,
                            1.0f);
                    this.method_18800(this.method_18798().field_1352, 0.4, this.method_18798().field_1350);
                    isTowering = false;
                    // While toweringCooldown is above zero the whole method returns at its first
                    // check, so the next jump can start no sooner than two ticks later.
                    toweringCooldown = 2; // 极短冷却，实现狂跳
                    return;
                }
            }
        }

        // The check needs more than 2.2 blocks of rise and ground contact. A target 2 blocks up
        // does not trigger towering.
        if (targetY > currentY + 2.2 && this.method_24828()) {
            double dx = Math.abs(this.targetPlayer.method_23317() - this.method_23317());
            double dz = Math.abs(this.targetPlayer.method_23321() - this.method_23321());
            // Within 0.6 blocks on both X and Z, the target counts as directly overhead. The
            // entity then takes a random horizontal step of speed 0.4 and keeps its vertical
            // speed, instead of jumping under the target.
            boolean playerDirectlyAbove = dx < 0.6 && dz < 0.6;

            if (playerDirectlyAbove) {
                // 随机走位：如果玩家在正上方，随机偏移
                class_243 moveDir = new class_243(this.field_5974.method_43058() - 0.5, 0,
                        this.field_5974.method_43058() - 0.5).method_1029();
                this.method_18800(moveDir.field_1352 * 0.4, this.method_18798().field_1351, moveDir.field_1350 * 0.4);
                return;
            }

            this.method_6043(); // 直接向上跳起

            isTowering = true;
        }
    }

    /**
     * This only acts while the target rides a class_1690. In fluid at its own block or the one
     * below, it creates a boat when it is not riding and boards it with force, since method_5860
     * refuses every vehicle. Once the target leaves the boat and method_5816 is false for the
     * target, it dismounts.
     */
    private void handleWaterNavigation() {
        if (this.targetPlayer == null || !this.targetPlayer.method_5805())
            return;

        class_2338 pos = this.method_24515();
        if (this.targetPlayer.method_5854() instanceof class_1690) {
            // The entity counts as on water if the fluid state at its block position or the block
            // below passes method_15771.
            boolean inWater = this.method_5770().method_8320(pos).method_26227().method_15771()
                    || this.method_5770().method_8320(pos.method_10074()).method_26227().method_15771();

            if (inWater) {
                if (!this.method_5765()) {
                    // The instanceof check also handles a null result from method_5883, in which
                    // case no boat is made this tick.
                    class_1297 boatEntity = class_1299.field_6121.method_5883(this.method_5770());
                    if (boatEntity instanceof class_1690) {
                        class_1690 boat = (class_1690) boatEntity;
                        // The boat is given this entity's position and rotation before it is added
                        // to the world and ridden.
                        boat.method_5719(this);
                        this.method_5770().method_8649(boat);
                        this.method_5873(boat, true);
                    }
                } else {
                    if (this.method_5854() instanceof class_1690) {
                        class_1690 myBoat = (class_1690) this.method_5854();
                        double distance = this.method_5739(this.targetPlayer);
                        // Steering only applies beyond 10 blocks. The boat's horizontal velocity
                        // is then set to 0.8 along the unit vector toward the target, and its
                        // vertical velocity is kept.
                        if (distance > 10.0) {
                            class_243 dir = this.targetPlayer.method_19538().method_1020(this.method_19538()).method_1029();
                            myBoat.method_18800(dir.field_1352 * 0.8, myBoat.method_18798().field_1351,
                                    dir.field_1350 * 0.8);
                        }
                    }
                }
            }
        } else if (this.method_5765() && this.method_5854() instanceof class_1690) {
            if (!this.targetPlayer.method_5816()) {
                this.method_5848();
            }
        }
    }

    /**
     * Each tick this replaces the whole velocity while the entity is in or under water
     * (method_5799, method_5869), unless it is riding. Horizontal speed is 0.4 toward the target,
     * and vertical speed is chosen by the relative height.
     */
    private void handleSwimming() {
        if (this.targetPlayer == null || !this.targetPlayer.method_5805())
            return;
        if (!this.method_5799() && !this.method_5869())
            return;
        if (this.method_5765())
            return;

        class_243 dir = this.targetPlayer.method_19538().method_1020(this.method_19538());
        double horizontalDist = Math.sqrt(dir.field_1352 * dir.field_1352 + dir.field_1350 * dir.field_1350);

        double vx = 0, vz = 0;
        // Within one block horizontally, vx and vz stay 0. Because method_18800 replaces velocity,
        // horizontal drift stops there.
        if (horizontalDist > 1.0) {
            vx = (dir.field_1352 / horizontalDist) * 0.4;
            vz = (dir.field_1350 / horizontalDist) * 0.4;
        }

        double vy;
        // Example: target 3 blocks above gives 0.3. Target 2 blocks below and in water gives -0.2.
        // Being level with the target gives 0.05. The first branch takes precedence whenever the
        // entity is under water (method_5869) while the target is not in water (method_5799).
        if (this.method_5869() && !this.targetPlayer.method_5799()) {
            vy = 0.3;
        } else if (this.targetPlayer.method_23318() > this.method_23318() + 1.0) {
            vy = 0.3;
        } else if (this.targetPlayer.method_23318() < this.method_23318() - 1.0 && this.targetPlayer.method_5799()) {
            vy = -0.2;
        } else {
            vy = 0.05;
        }

        this.method_18800(vx, vy, vz);

        this.method_5988().method_6226(this.targetPlayer, 30.0f, 30.0f);
        // Beyond 8 blocks a path to the target at speed 1.2 is also requested. The velocity set
        // above still applies on this tick.
        if (this.method_5739(this.targetPlayer) > 8.0) {
            this.method_5942().method_6335(this.targetPlayer, 1.2);
        }
    }

    /**
     * This counter is lowered only inside handleDimensionFollow, which runs only while the target
     * is alive, so it pauses otherwise.
     */
    private int dimensionFollowCooldown = 0;

    /**
     * When the cooldown is zero and this entity's world key differs from the target's, it moves
     * into the target's world at a spot picked by findSafeSpawnNear. It then waits 100 ticks
     * before it can follow again.
     */
    private void handleDimensionFollow() {
        if (this.dimensionFollowCooldown > 0) {
            this.dimensionFollowCooldown--;
            return;
        }

        // 检查当前维度
        if (!(this.method_5770() instanceof class_3218)) {
            return;
        }
        class_3218 currentWorld = (class_3218) this.method_5770();

        class_3218 targetWorld = (class_3218) this.targetPlayer.method_5770();
        if (currentWorld.method_27983() != targetWorld.method_27983()) {
            // 追赶到玩家所在的维度
            class_3218 destWorld = targetWorld.method_8503().method_3847(this.targetPlayer.method_5770().method_27983());
            if (destWorld != null) {
                class_243 playerPos = this.targetPlayer.method_19538();
                // 寻找目标维度中的安全落点
                class_2338 safePos = findSafeSpawnNear(destWorld, playerPos);

                // The 0.5 offsets put the entity at the centre of the chosen block, and the
                // current yaw and pitch are kept.
                this.method_48105(destWorld, safePos.method_10263() + 0.5, safePos.method_10264(),
                        safePos.method_10260() + 0.5, null, this.method_36454(), this.method_36455());
                this.dimensionFollowCooldown = 100;
                // The recorded positions belong to the previous dimension, so they are cleared to
                // keep teleportToTargetHistory from using them.
                this.targetPositionHistory.clear();
            }
        }
    }

    /**
     * 寻找目标维度中靠近输入坐标的安全点（优先地表）
     */
    private class_2338 findSafeSpawnNear(class_3218 world, class_243 center) {
        // The strategies are tried in order and each returns at its first success. If all three
        // fail, the last line returns the input column at the input Y without any safety check.
        int cx = (int) Math.floor(center.field_1352);
        int cz = (int) Math.floor(center.field_1350);

        // 策略 1：主世界优先找顶端
        class_5321<class_1937> dimKey = world.method_27983();
        if (dimKey == class_1937.field_25179) {
            // Only for the world key class_1937.field_25179, the surface height from heightmap
            // field_13203 is tried first.
            int surfaceY = world.method_8624(class_2902.class_2903.field_13203, cx, cz);
            class_2338 pos = new class_2338(cx, surfaceY, cz);
            if (isSafeLandingPos(pos))
                return pos;
        }

        // 策略 2：尝试目标 Y 附近
        int startY = (int) Math.floor(center.field_1351);
        class_2338 pos = findSafeTeleportPos(cx, startY, cz);
        if (pos != null)
            return pos;

        // 策略 3：附近 2D 搜索
        Random random = new Random();
        // Ten random tries follow, at 5 to 15 blocks from the centre. For example, angle 0 with
        // dist 5 gives the column x + 5, z.
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double dist = 5 + random.nextDouble() * 10;
            int x = (int) Math.floor(center.field_1352 + Math.cos(angle) * dist);
            int z = (int) Math.floor(center.field_1350 + Math.sin(angle) * dist);

            if (dimKey == class_1937.field_25179) {
                int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
                pos = new class_2338(x, y, z);
                if (isSafeLandingPos(pos))
                    return pos;
            } else {
                pos = findSafeTeleportPos(x, startY, z);
                if (pos != null)
                    return pos;
            }
        }

        return new class_2338(cx, startY, cz);
    }

    private static final int UNDERGROUND_CHASE_TIMEOUT = 3600; // 3分钟 = 3600 ticks
    private static final int UNDERGROUND_Y_DIFF_MIN = 10; // 最小Y差距启动值
    private static final int UNDERGROUND_Y_DIFF_MAX = 15; // 最大Y差距停止破坏值
    private static final double UNDERGROUND_MAX_DISTANCE = 72.0; // 最大追踪距离

    /**
     * 无视障碍直线追踪位于下方的玩家（避免地下迷宫）
     * 只在满足条件时激活：Y差距>=15，距离<=72
     */
    private void handleUndergroundDirectChase() {
        isUndergroundChasing = false; // 重置状态

        if (this.targetPlayer == null || !this.targetPlayer.method_5805())
            return;
        if (!(this.method_5770() instanceof class_3218))
            return;

        // yDiff is positive when this entity is above the target. Example: entity at Y 80 and
        // target at Y 60 gives 20, so with distance 72 or less the straight-line chase starts.
        double yDiff = this.method_23318() - this.targetPlayer.method_23318();

        if (yDiff < UNDERGROUND_Y_DIFF_MAX)
            return;
        double distance = this.method_5739(this.targetPlayer);
        if (distance > UNDERGROUND_MAX_DISTANCE)
            return;

        isUndergroundChasing = true;

        class_243 dir = this.targetPlayer.method_19538().method_1020(this.method_19538()).method_1029();

        // (-dz, dx) is the direction vector turned 90 degrees in the horizontal plane. It is used
        // to widen the tunnel by one side column.
        double perpX = -dir.field_1350;
        double perpZ = dir.field_1352;

        // For the two steps ahead, blocks are cleared at the feet level, one above and one below,
        // in the base column and the side column. Because dir is a unit vector in three
        // dimensions, a steep dive shortens these steps. For example, dir (0.707, -0.707, 0)
        // advances only 0.707 blocks horizontally per step.
        for (int forward = 1; forward <= 2; forward++) {
            double baseX = this.method_23317() + dir.field_1352 * forward;
            double baseZ = this.method_23321() + dir.field_1350 * forward;

            int baseIX = (int) Math.floor(baseX);
            int baseIZ = (int) Math.floor(baseZ);

            // With a half-block offset, the side column can floor into the same column as the
            // base. Then the same positions are simply visited twice.
            int perpIX = (int) Math.floor(baseX + perpX * 0.5);
            int perpIZ = (int) Math.floor(baseZ + perpZ * 0.5);

            breakBlockIfNotIndestructible(new class_2338(baseIX, (int) Math.floor(this.method_23318()), baseIZ));
            breakBlockIfNotIndestructible(new class_2338(perpIX, (int) Math.floor(this.method_23318()), perpIZ));

            if (yDiff > UNDERGROUND_Y_DIFF_MIN) {
                breakBlockIfNotIndestructible(new class_2338(baseIX, (int) Math.floor(this.method_23318()) - 1, baseIZ));
                breakBlockIfNotIndestructible(new class_2338(perpIX, (int) Math.floor(this.method_23318()) - 1, perpIZ));
            }

            breakBlockIfNotIndestructible(new class_2338(baseIX, (int) Math.floor(this.method_23318()) + 1, baseIZ));
            breakBlockIfNotIndestructible(new class_2338(perpIX, (int) Math.floor(this.method_23318()) + 1, perpIZ));
        }

        // 施加向下的俯冲力
        if (yDiff > UNDERGROUND_Y_DIFF_MIN && this.method_24828()) {
            // The push is applied only on the ground. Horizontal speed is set to 0.3 along dir and
            // vertical speed to -0.1.
            this.method_18800(dir.field_1352 * 0.3, -0.1, dir.field_1350 * 0.3);
        }

        // 禁用寻路
        this.method_5942().method_6340();

        // 直接移动向目标
        this.field_6207.method_6239(this.targetPlayer.method_23317(), this.targetPlayer.method_23318(),
                this.targetPlayer.method_23321(), 0.6);
    }

    /**
     * 获取地下追踪状态
     */
    public boolean isUndergroundChasing() {
        return isUndergroundChasing;
    }

    /**
     * 可破坏方块检查 - 破坏方块（排除基岩、屏障及硬度小于0的方块）
     */
    private void breakBlockIfNotIndestructible(class_2338 pos) {
        // Unlike breakBlockIfPossible, this applies only the hardness check and two block checks,
        // not the shouldBreakBlock list. It breaks through method_22352 with false and plays the
        // sound at volume 0.5.
        class_2680 state = this.method_5770().method_8320(pos);
        if (state.method_26215())
            return; // 已经是空气
        // 不可破坏方块检查
        if (state.method_26204() == class_2246.field_9987)
            return; // 基岩
        if (state.method_26204() == class_2246.field_10499)
            return; // 屏障
        // A negative hardness from method_26214 marks a block that cannot be mined. It is checked
        // for every block type, not only the two named above.
        if (state.method_26214(this.method_5770(), pos) < 0)
            return; // 硬度 <0 不可破坏

        // 破坏方块
        this.method_5770().method_22352(pos, false);
        this.method_5770().method_8396(null, pos, class_3417.field_15026, class_3419.field_15245, 0.5f, 1.0f);
    }

    /**
     * 在脚部和头部都被方块卡住时破坏周围方块
     */
    private void breakSuffocatingBlocks() {
        // This runs only when the feet block and head block are both neither air nor replaceable.
        // It then clears the 3 by 3 square at both levels, 18 positions including the entity's own
        // two, through breakBlockIfNotIndestructible.
        class_2338 pos = this.method_24515();
        class_2680 feet = this.method_5770().method_8320(pos);
        class_2680 head = this.method_5770().method_8320(pos.method_10084());

        if (!feet.method_26215() && !feet.method_45474() && !head.method_26215() && !head.method_45474()) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    breakBlockIfNotIndestructible(pos.method_10069(dx, 0, dz));
                    breakBlockIfNotIndestructible(pos.method_10069(dx, 1, dz));
                }
            }
        }
    }

    /**
     * 强力自救系统（紧急脱困） - 处理被困、被方块封堵等情况
     */
    private void handleSelfRescue() {
        // The body below runs only while the entity is on the ground, because any water state
        // returns early here. It has three independent steps: clearing blocks of
        // class_2246.field_27879, clearing overhead while towering, and digging out when encased
        // or stuck.
        if (this.targetPlayer == null)
            return;
        if (this.method_5799() || this.method_5869())
            return;

        if (this.method_24828() || this.method_5799()) {
            class_2338 pos = this.method_24515();

            // 1. 细雪脱困：如果正在冻结或站在细雪中，清除周围的细雪
            if (this.method_32312() > 0 || this.method_5770().method_8320(pos).method_27852(class_2246.field_27879)) {
                for (int x = -1; x <= 1; x++) {
                    for (int y = 0; y <= 1; y++) {
                        for (int z = -1; z <= 1; z++) {
                            class_2338 p = pos.method_10069(x, y, z);
                            if (this.method_5770().method_8320(p).method_27852(class_2246.field_27879)) {
                                this.method_5770().method_22352(p, false);
                            }
                        }
                    }
                }
            }

            // 2. 垫高上升中发生碰撞时，破坏头顶上方的方块
            if (isTowering && this.field_5992 && this.method_18798().field_1351 > 0) {
                class_2338 abovePos = pos.method_10086(2);
                class_2680 aboveState = this.method_5770().method_8320(abovePos);
                if (!aboveState.method_26215() && shouldBreakBlock(aboveState, abovePos)) {
                    breakBlockIfPossible(abovePos);
                }
            }

            // 3. 被方块困住时，尝试破坏前方和头顶的方块
            boolean fullyEncased = isFullyEncasedBySolidBlocks(pos);
            class_2338 headPos = pos.method_10084();

            if (fullyEncased) {
                // 完全埋入方块，破坏前方和头顶
                class_2350 dir = class_2350.method_10150(this.method_36454());
                breakBlockIfPossible(pos.method_10093(dir)); // 脚前
                breakBlockIfPossible(headPos.method_10093(dir)); // 头前
                breakBlockIfPossible(headPos.method_10084()); // 头顶
            } else if (stuckTicks > 60 && !this.method_5765()) {
                // 卡住超过3秒，破坏前方和头顶
                class_2350 dir = class_2350.method_10150(this.method_36454());

                // 破坏头部前方
                class_2338 headForward = headPos.method_10093(dir);
                class_2680 headForwardState = this.method_5770().method_8320(headForward);
                if (!headForwardState.method_26215() && shouldBreakBlock(headForwardState, headForward)) {
                    breakBlockIfPossible(headForward);
                }

                // 破坏头顶
                class_2680 headUpState = this.method_5770().method_8320(headPos.method_10084());
                if (!headUpState.method_26215() && shouldBreakBlock(headUpState, headPos.method_10084())) {
                    breakBlockIfPossible(headPos.method_10084());
                }
            }
        }
    }

    /**
     * 检查实体脚部和头部周围各6个面是否都被实体方块填充
     */
    private boolean isFullyEncasedBySolidBlocks(class_2338 pos) {
        // 检查脚部周围6个面
        for (class_2350 direction : class_2350.values()) {
            // The UP neighbour of the feet is the head block, and the DOWN neighbour of the head
            // is the feet block. So a true result also requires both of the entity's own blocks to
            // be full cubes by method_26234.
            class_2338 offsetPos = pos.method_10093(direction);
            class_2680 state = this.method_5770().method_8320(offsetPos);
            if (!state.method_26234(this.method_5770(), offsetPos)) {
                return false; // 有一个方向不是完整方块，说明没被完全埋入
            }
        }

        // 检查头部周围6个面
        class_2338 headPos = pos.method_10084();
        for (class_2350 direction : class_2350.values()) {
            class_2338 offsetPos = headPos.method_10093(direction);
            class_2680 state = this.method_5770().method_8320(offsetPos);
            if (!state.method_26234(this.method_5770(), offsetPos)) {
                return false;
            }
        }

        return true; // 所有12个面（脚6+头6）都是完整方块，说明被完全埋入
    }

    /**
     * 急速落地 - 检测掉落并在下方放置方块缓冲
     */
    private void handleEmergencyLanding() {
        // 防止在掉落过程中摔死，垫一个方块
        if (this.field_6017 > 5.0f && !this.method_24828() && !this.method_5816()) { // 下坠距离 > 5
            // This runs after more than 5 blocks of fall (field_6017), in the air and with
            // method_5816 false. The block is aimed one block under the feet, shifted by one tick
            // of horizontal velocity. Example: Y 70.3 with X velocity 0.2 targets floor(X + 0.2),
            // Y 69.
            class_243 vel = this.method_18798();
            class_2338 belowPos = new class_2338((int) Math.floor(this.method_23317() + vel.field_1352),
                    (int) Math.floor(this.method_23318() - 1), (int) Math.floor(this.method_23321() + vel.field_1350));

            // 尝试放置方块
            if (this.method_5770().method_8320(belowPos).method_26212(this.method_5770(), belowPos)
                    || this.method_5770().method_8320(belowPos).method_45474()) {
                this.method_5770().method_8501(belowPos, class_2246.field_10445.method_9564());
                this.method_5770().method_8396(null, belowPos, class_3417.field_14574, class_3419.field_15245, 1.0f,
                        1.0f);
                // Resetting the fall distance to zero means the landing that follows deals no fall
                // damage counted from the drop so far.
                this.field_6017 = 0; // 重置摔落距离

                // 给予向上的速度
                this.method_18800(this.method_18798().field_1352, 0.2, this.method_18798().field_1350);

                if (this.targetPlayer != null) {
                    // The path speed follows the sprint flag that syncSprinting copies from the
                    // target: 2.0 while sprinting, 1.5 otherwise.
                    this.method_5942().method_6335(this.targetPlayer, this.method_5624() ? 2.0 : 1.5);
                }
            }
        }
    }

    /**
     * 可破坏方块检查 - 破坏方块（排除基岩、屏障、传送门等不可破坏的）
     */
    private void breakBlockIfPossible(class_2338 pos) {
        // Unlike breakBlockIfNotIndestructible, this checks the full shouldBreakBlock list and
        // breaks through method_8651 with true and this entity, at full sound volume.
        class_2680 state = this.method_5770().method_8320(pos);
        if (state.method_26215())
            return; // 已经是空气

        // 检查是否可破坏（避免破坏传送门、受保护方块等）
        if (shouldBreakBlock(state, pos)) {
            this.method_5770().method_8651(pos, true, this);
            this.method_5770().method_8396(null, pos, class_3417.field_15026, class_3419.field_15245, 1.0f, 1.0f);
        }
    }

    /**
     * 检查是否可破坏
     */
    private boolean shouldBreakBlock(class_2680 state, class_2338 pos) {
        // 不可破坏方块检查
        if (state.method_26214(this.method_5770(), pos) < 0)
            return false; // 硬度 <0 不可破坏

        // 保护重要方块
        if (state.method_27852(class_2246.field_10540))
            return false; // 黑曜石
        if (state.method_27852(class_2246.field_22423))
            return false;
        if (state.method_27852(class_2246.field_9987))
            return false; // 基岩
        if (state.method_27852(class_2246.field_10499))
            return false; // 屏障
        if (state.method_27852(class_2246.field_10525))
            return false;
        if (state.method_27852(class_2246.field_10395))
            return false;
        if (state.method_27852(class_2246.field_10263))
            return false;
        if (state.method_27852(class_2246.field_10465))
            return false;
        if (state.method_27852(class_2246.field_16540))
            return false;
        if (state.method_27852(class_2246.field_10398))
            return false; // 末地传送门框架
        if (state.method_27852(class_2246.field_10027))
            return false; // 末地传送门
        if (state.method_27852(class_2246.field_10316))
            return false; // 下界传送门
        if (state.method_27852(class_2246.field_10382))
            return false; // 水
        if (state.method_27852(class_2246.field_10164))
            return false; // 岩浆

        // 不破坏含流体的方块
        return state.method_26227().method_15769();
    }

    // 跳吓期间无敌
    @Override
    public boolean method_5679(class_1282 damageSource) {
        // This override returns true for every damage source during the 40-tick jumpscare window
        // and defers to the parent only after it.
        if (this.jumpscareInvulnerableTicks > 0)
            return true; // 跳吓模式无敌
        return super.method_5679(damageSource);
    }

    /**
     * The sprint flag set here chooses the 2.0 or 1.5 path speed in handleEmergencyLanding and
     * handleAutoBridging.
     */
    private void syncSprinting() {
        if (this.targetPlayer != null && this.targetPlayer.method_5805()) {
            this.method_5728(this.targetPlayer.method_5624());
        } else {
            this.method_5728(false);
        }
    }

    /**
     * This places a floor block ahead of the entity when the ground there is missing. In normal
     * mode it follows the current velocity. In aggressive mode, after more than 60 ticks level
     * with a target over 2 blocks away, it turns toward the target, pushes at 0.25 and reaches
     * further ahead.
     */
    private void handleAutoBridging() {
        if (this.method_5799() || this.method_5869())
            return;

        if (this.method_5765())
            return;
        class_243 velocity = this.method_18798();
        // method_37268 of the velocity must exceed 0.01 for normal mode. When the entity is
        // standing still, only aggressive mode can place blocks.
        boolean isMoving = velocity.method_37268() > 0.01;
        boolean aggressiveBridging = this.sameHeightTicks > 60 && this.targetPlayer != null
                && this.method_5739(this.targetPlayer) > 2.0;

        if (isMoving || aggressiveBridging) {
            class_243 bridgeDir;
            if (aggressiveBridging) {
                bridgeDir = this.targetPlayer.method_19538().method_1020(this.method_19538())
                        .method_18805(1.0, 0.0, 1.0).method_1029();
                this.method_5988().method_6226(this.targetPlayer, 30.0f, 30.0f);
                this.method_18800(bridgeDir.field_1352 * 0.25, this.method_18798().field_1351,
                        bridgeDir.field_1350 * 0.25);
            } else {
                bridgeDir = new class_243(velocity.field_1352, 0.0, velocity.field_1350).method_1029();
            }
            // Example: normal mode at X 10.3 moving toward positive X gives targetX 11.15. At Y
            // 64.0 the candidate is the block at x 11, y floor(63.5) = 63, the floor one step
            // ahead.
            double offset = aggressiveBridging ? 1.1 : 0.85;
            double targetX = this.method_23317() + bridgeDir.field_1352 * offset;
            double targetZ = this.method_23321() + bridgeDir.field_1350 * offset;

            class_2338 targetFloorPos = new class_2338((int) Math.floor(targetX),
                    (int) Math.floor(this.method_23318() - 0.5), (int) Math.floor(targetZ));

            // When the target is more than 1.5 blocks below and within half a block of the
            // candidate spot on both axes, the entity sidesteps at 0.2 perpendicular to bridgeDir
            // and places nothing this tick.
            if (this.targetPlayer != null && this.targetPlayer.method_23318() < this.method_23318() - 1.5) {
                double dx = Math.abs(targetX - this.targetPlayer.method_23317());
                double dz = Math.abs(targetZ - this.targetPlayer.method_23321());
                if (dx < 0.5 && dz < 0.5) {
                    class_243 sideDir = new class_243(-bridgeDir.field_1350, 0.0, bridgeDir.field_1352).method_1029()
                            .method_1021(0.2);
                    this.method_18800(sideDir.field_1352, this.method_18798().field_1351, sideDir.field_1350);
                    return;
                }
            }

            class_2680 targetState = this.method_5770().method_8320(targetFloorPos);
            class_2680 belowTargetState = this.method_5770().method_8320(targetFloorPos.method_10074());

            boolean isTargetAirOrReplaceable = targetState.method_26215() || targetState.method_45474();
            boolean isBelowSolid = belowTargetState.method_26212(this.method_5770(), targetFloorPos.method_10074());
            boolean isBelowWater = !belowTargetState.method_26227().method_15769();

            boolean shouldPlace = false;
            // A block is placed only if the candidate is air or replaceable and the block under it
            // is not solid. Over fluid it is placed only when a target exists and is not in a
            // class_1690, so with no target nothing is placed over fluid.
            if (isTargetAirOrReplaceable && !isBelowSolid) {
                if (isBelowWater) {
                    if (this.targetPlayer != null && !(this.targetPlayer.method_5854() instanceof class_1690)) {
                        shouldPlace = true;
                    }
                } else {
                    shouldPlace = true;
                }
            }

            if (shouldPlace) {
                this.method_5770().method_8501(targetFloorPos, class_2246.field_10445.method_9564());
                this.method_5770().method_8396(null, targetFloorPos, class_3417.field_14574, class_3419.field_15245,
                        1.0f, 1.0f);

                // After placing, horizontal speed becomes 0.35 along bridgeDir, and a new path to
                // the target is requested.
                this.method_18800(bridgeDir.field_1352 * 0.35, this.method_18798().field_1351,
                        bridgeDir.field_1350 * 0.35);
                if (this.targetPlayer != null) {
                    this.method_5942().method_6335(this.targetPlayer, this.method_5624() ? 2.0 : 1.5);
                }

                // In aggressive mode a placement within 3 blocks of the target also tries an
                // attack. tryAttackTarget still enforces the cooldown and the hunting window.
                if (aggressiveBridging && this.method_5739(this.targetPlayer) < 3.0) {
                    this.tryAttackTarget(this.targetPlayer);
                }
            }
        }
    }

    /**
     * Static so it can be used without an instance. It rejects null, players for whom method_7325
     * or method_7337 is true, and players who are not alive.
     */
    public static boolean isValidTarget(class_1657 player) {
        if (player == null)
            return false;
        if (player.method_7325())
            return false;
        if (player.method_7337())
            return false;
        return player.method_5805();
    }

    public boolean canAttack() {
        return this.attackCooldown <= 0;
    }

    public void resetAttackCooldown() {
        this.attackCooldown = ATTACK_COOLDOWN_TICKS;
    }

    public boolean isHunting() {
        // The time is taken modulo one day of 24000 ticks and the window is inclusive. Example:
        // 37000 gives 13000, which counts as hunting. 24500 gives 500, which does not.
        // tryAttackTarget refuses every attack outside this window.
        long timeOfDay = this.method_5770().method_8532() % 24000L;
        return timeOfDay >= 13000L && timeOfDay <= 23000L;
    }

    private void checkIfStuck() {
        if (this.method_5799() || this.method_5869()) {
            this.stuckTicks = 0;
            this.lastPosition = this.method_19538();
            return;
        }

        // Because any water state returned above, only ground contact reaches this branch. Moving
        // less than 0.1 blocks between ticks (a squared distance under 0.01) counts as a still
        // tick, and being in the air resets the count.
        if (this.method_24828() || this.method_5799()) {
            class_243 currentPos = this.method_19538();
            if (this.lastPosition.method_1025(currentPos) < 0.01) {
                this.stuckTicks++;
            } else {
                this.stuckTicks = 0;
            }
            this.lastPosition = currentPos;
        } else {
            this.stuckTicks = 0;
            this.lastPosition = this.method_19538();
        }
    }

    public boolean isStuck() {
        return this.stuckTicks > 40;
    }

    public void resetStuckTicks() {
        this.stuckTicks = 0;
    }

    /**
     * It makes up to ten random tries at a distance from 10 to 10 + radius. With radius 5 that is
     * 10 to 15 blocks. Each try scans 0 to 10 blocks up from the surface height of this entity's
     * world in that column. If every try fails, the entity stays where it is.
     */
    private void teleportNearPlayer(class_1657 player, int radius) {
        if (!(this.method_5770() instanceof class_3218))
            return;
        Random random = new Random();
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double distance = random.nextDouble() * radius + 10.0;
            double x = player.method_23317() + Math.cos(angle) * distance;
            double z = player.method_23321() + Math.sin(angle) * distance;

            int blockX = (int) Math.floor(x);
            int blockZ = (int) Math.floor(z);
            int surfaceY = this.method_5770().method_8624(class_2902.class_2903.field_13203, blockX, blockZ);

            for (int dy = 0; dy <= 10; dy++) {
                class_2338 pos = new class_2338(blockX, surfaceY + dy, blockZ);
                if (isSafeLandingPos(pos)) {
                    // The exact random X and Z are kept rather than the block centre. Only the Y
                    // comes from the checked block.
                    this.method_20620(x, pos.method_10264(), z);
                    return;
                }
            }
        }
    }

    /**
     * 记录目标玩家位置历史
     */
    private void recordTargetPosition(class_243 pos) {
        this.targetPositionHistory.addLast(pos);
        // 保持最近 POSITION_HISTORY_TICKS 数量的位置
        while (this.targetPositionHistory.size() > POSITION_HISTORY_TICKS) {
            this.targetPositionHistory.pollFirst();
        }
    }

    /**
     * 传送到目标5秒前的位置（避免传送到空气或墙里）
     */
    private void teleportToTargetHistory() {
        if (this.targetPositionHistory.isEmpty())
            return;
        if (!(this.method_5770() instanceof class_3218))
            return;

        // peekFirst returns the oldest entry, which is about five seconds old when the deque is
        // full and newer when it holds fewer entries.
        class_243 targetPos = this.targetPositionHistory.peekFirst();
        int targetX = (int) Math.floor(targetPos.field_1352);
        int targetY = (int) Math.floor(targetPos.field_1351);
        int targetZ = (int) Math.floor(targetPos.field_1350);

        // 寻找安全落点
        class_2338 safePos = findSafeTeleportPos(targetX, targetY, targetZ);
        if (safePos != null) {
            double teleportY = safePos.method_10264();
            // Only the Y of safePos is used. The recorded X and Z are kept for the teleport.
            this.method_20620(targetPos.field_1352, teleportY, targetPos.field_1350);
            // method_24515 is read after the teleport, so the sound plays at the arrival spot.
            this.method_5770().method_8396(null, this.method_24515(), class_3417.field_14879, class_3419.field_15251,
                    1.0f, 1.0f);
            // 清空历史避免重复传送
            this.targetPositionHistory.clear();
            this.resetStuckTicks();
            // 如果传送后被方块卡住，尝试挖掘方块脱困
            breakSuffocatingBlocks();
        }
    }

    /**
     * 寻找安全的传送位置
     */
    private class_2338 findSafeTeleportPos(int x, int y, int z) {
        // 优先检查目标坐标
        class_2338 pos = new class_2338(x, y, z);
        if (isSafeLandingPos(pos))
            return pos;

        // 先在目标位置上方寻找安全点（最多10格）
        for (int dy = 1; dy <= 10; dy++) {
            pos = new class_2338(x, y + dy, z);
            if (isSafeLandingPos(pos))
                return pos;
        }

        // 再在目标位置下方寻找安全点（最多10格）
        for (int dy = -1; dy >= -10; dy--) {
            pos = new class_2338(x, y + dy, z);
            if (isSafeLandingPos(pos))
                return pos;
        }

        // 在附近水平寻找（3格范围）
        for (int r = 1; r <= 3; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx == 0 && dz == 0)
                        continue;
                    for (int dy = -3; dy <= 5; dy++) {
                        pos = new class_2338(x + dx, y + dy, z + dz);
                        if (isSafeLandingPos(pos))
                            return pos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检查是否是安全的落点（脚下有实体，脚和头上空间都是空气或非实体）
     */
    private boolean isSafeLandingPos(class_2338 pos) {
        // A safe spot has a solid block below, non-blocking feet and head blocks, and no solid
        // full cube at feet or head height in the three neighbours toward negative X and Z.
        class_1937 world = this.method_5770();
        class_2680 below = world.method_8320(pos.method_10074());
        class_2680 feet = world.method_8320(pos);
        class_2680 head = world.method_8320(pos.method_10084());

        // 下方必须有实体方块（不能是液体之类）
        if (!below.method_26212(world, pos.method_10074()))
            return false;

        // 脚部必须是空气或非实体方块（草、花、等）
        if (!isNonBlocking(world, pos, feet))
            return false;

        // 头部也必须是空气或非实体方块
        if (!isNonBlocking(world, pos.method_10084(), head))
            return false;

        // 宽大检查：避免传送到角落（检查2x2范围内的相邻位置是否为完整方块）
        int[][] offsets = { { 0, 0 }, { 0, -1 }, { -1, 0 }, { -1, -1 } };
        for (int[] off : offsets) {
            class_2338 checkFeet = pos.method_10069(off[0], 0, off[1]);
            class_2338 checkHead = pos.method_10069(off[0], 1, off[1]);

            class_2680 sFeet = world.method_8320(checkFeet);
            class_2680 sHead = world.method_8320(checkHead);

            // The {0, 0} entry skips this test, because that column's feet and head were already
            // checked above.
            if (off[0] != 0 || off[1] != 0) {
                if (sFeet.method_26212(world, checkFeet) && sFeet.method_26234(world, checkFeet))
                    return false;
                if (sHead.method_26212(world, checkHead) && sHead.method_26234(world, checkHead))
                    return false;
            }
        }

        return true;
    }

    /**
     * 检查方块是否不会阻挡移动（空气、植物等）
     */
    private boolean isNonBlocking(class_1937 world, class_2338 pos, class_2680 state) {
        // 空气
        if (state.method_26215())
            return true;
        // 水/花草等可替换方块
        if (state.method_45474())
            return true;
        // 不是实体方块
        if (!state.method_26212(world, pos))
            return true;
        return false;
    }

    /**
     * 检查目标玩家血量，如果不高于一半血量则发送结尾语音包给对应玩家
     */
    private void checkAndPlayEndVoice() {
        // This is called only from the chase branch of method_5773 and only acts for class_3222
        // targets. Example: max health 20 and current health 10 meets the half-health test. The
        // packet is sent and the next one waits 600 ticks.
        if (this.endVoiceCooldown > 0)
            return;
        if (!(this.targetPlayer instanceof class_3222))
            return;

        class_3222 serverPlayer = (class_3222) this.targetPlayer;
        float maxHealth = serverPlayer.method_6063();
        if (serverPlayer.method_6032() <= maxHealth / 2.0f) {
            // 调用网络包器发送结尾语音包
            NetworkHandler.sendEndVoicePacket(serverPlayer);
            this.endVoiceCooldown = END_VOICE_COOLDOWN_TICKS;
        }
    }

    /**
     * 记录实体位置历史（用于检测实体滞留）
     */
    private void recordEntityPosition() {
        this.entityPositionHistory.addLast(this.method_19538());
        // 保持最近 ENTITY_HISTORY_TICKS 数量的位置
        while (this.entityPositionHistory.size() > ENTITY_HISTORY_TICKS) {
            this.entityPositionHistory.pollFirst();
        }
    }

    /**
     * 检测实体是否滞留（10秒内移动不足半格且目标不在10格内），滞留则传送到目标位置
     */
    private void checkEntityStuckTeleport() {
        // While the cooldown runs, the method only counts it down. Each stuck detection sets it
        // back to 200, whether or not teleportToTargetHistory actually moves the entity.
        if (this.entityStuckTeleportCooldown > 0) {
            this.entityStuckTeleportCooldown--;
            return;
        }

        // 没有目标或目标不存在时不检测
        if (this.targetPlayer == null || !this.targetPlayer.method_5805())
            return;

        // 如果目标在10格内，不检测
        double distToPlayer = this.method_5739(this.targetPlayer);
        // A target within 10 blocks makes the stuck check skip, so standing still near the target
        // never triggers a teleport.
        if (distToPlayer <= ENTITY_NO_PLAYER_RADIUS)
            return;

        // 历史记录不足10秒，无法判断
        if (this.entityPositionHistory.size() < ENTITY_HISTORY_TICKS)
            return;

        // 获取10秒前的位置
        class_243 oldPos = this.entityPositionHistory.peekFirst();
        class_243 currentPos = this.method_19538();

        // 计算水平移动距离
        double dx = currentPos.field_1352 - oldPos.field_1352;
        double dz = currentPos.field_1350 - oldPos.field_1350;
        // Only horizontal movement counts. Example: 0.3 blocks moved in X over the last 200 ticks,
        // with the target 20 blocks away, is under 0.5 and triggers the history teleport.
        double horizontalMove = Math.sqrt(dx * dx + dz * dz);

        // 如果10秒内移动小于半格，瞬移到玩家追踪记录的5秒前位置
        if (horizontalMove < ENTITY_MOVE_THRESHOLD) {
            teleportToTargetHistory();
            this.entityStuckTeleportCooldown = 200; // 10秒冷却
        }
    }

    /**
     * This returns false and changes nothing on cooldown, for non-class_3222 targets, for invalid
     * players or outside the hunting window. Otherwise it starts the 100-tick cooldown, resets
     * lastAttackPlayerTime and picks the attack by health. Example: 8.0 health starts the
     * jumpscare kill, while 8.5 gets a teasing hit.
     */
    public boolean tryAttackTarget(class_1297 target) {
        if (!this.canAttack())
            return false;

        if (target instanceof class_3222) {
            class_3222 player = (class_3222) target;
            if (!isValidTarget(player))
                return false;

            if (!this.isHunting())
                return false;

            this.resetAttackCooldown();
            this.lastAttackPlayerTime = 0;

            float playerHealth = player.method_6032();
            boolean isKillThreshold = playerHealth <= 8.0f;

            if (isKillThreshold) {
                // The cooldown has already been reset, so an attack on a player who is already in
                // a jumpscare still uses up the cooldown even though triggerJumpscareKill returns
                // at once.
                this.triggerJumpscareKill(player);
            } else {
                this.triggerTeasingAttack(player);
            }

            return true;
        }
        return false;
    }

    private void triggerTeasingAttack(class_3222 player) {
        // This reads the player's own chest slot, not this entity's overridden method_6118.
        class_1799 chestStack = player.method_6118(class_1304.field_6174);
        float damageAmount = 4.0f; // 默认 (2.0 hearts)

        // Damage depends on the chest item: 4 by default, 6 for class_1802.field_8523, and 10 for
        // class_1802.field_8058 or class_1802.field_22028.
        if (chestStack.method_31574(class_1802.field_8523)) {
            damageAmount = 6.0f; // (3.0 hearts)
        } else if (chestStack.method_31574(class_1802.field_8058) || chestStack.method_31574(class_1802.field_22028)) {
            damageAmount = 10.0f; // (5.0 hearts)
        }

        player.method_5643(this.method_48923().method_48812(this), damageAmount);

        // Damage the shield if the player is blocking with it
        if (player.method_6039()) {
            class_1799 activeStack = player.method_6030();
            if (activeStack.method_31574(class_1802.field_8255)) { // Shield
                activeStack.method_7956(10, player, p -> p.method_20236(player.method_6058()));
            }
        }

        // The coordinates are read again after teleportNearPlayer, so the same sound plays once at
        // the departure point and once at the arrival point.
        this.method_5770().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_14879, class_3419.field_15251, 1.0f, 1.0f);

        this.teleportNearPlayer(player, 5);

        this.method_5770().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_14879, class_3419.field_15251, 1.0f, 1.0f);
    }

    /**
     * This does not hit the player directly. It sends the jumpscare packet, makes this entity
     * invulnerable for 40 ticks, stores the player and marks their UUID in the shared map for 40
     * ticks. method_5773 later delivers the kill through executeFinalKill.
     */
    private void triggerJumpscareKill(class_3222 player) {
        // 如果该玩家已经在跳吓中，不重复触发
        if (PLAYERS_IN_JUMPSCARE.containsKey(player.method_5667()))
            return;

        NetworkHandler.sendJumpscarePacket(player);

        this.jumpscareInvulnerableTicks = 40; // 2秒无敌
        this.pendingKillPlayer = player;

        PLAYERS_IN_JUMPSCARE.put(player.method_5667(), 40);
    }

    /**
     * The shared map entry is removed first, so the player can be targeted by a new jumpscare
     * later. The 1000-point hit lands only if the player still passes isValidTarget, and the
     * pending reference is cleared either way.
     */
    private void executeFinalKill(class_3222 player) {
        PLAYERS_IN_JUMPSCARE.remove(player.method_5667());

        if (isValidTarget(player)) {
            player.method_5643(this.method_48923().method_48812(this), 1000.0f); // 致命伤
        }
        this.pendingKillPlayer = null;
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        // 被玩家击杀时恢复满血，其他原因正常死亡
        if (damageSource.method_5529() instanceof class_1657) {
            this.method_6033(this.method_6063());
        } else {
            super.method_6078(damageSource);
        }
    }

    /**
     * Name and UUID are written first, and the name also becomes the entity's custom name with
     * method_5880 set to false. Skin data is read only from class_3222 players, so other players
     * leave the earlier skin values in place.
     */
    public void setCopiedPlayer(class_1657 player) {
        String name = player.method_5477().getString();
        this.field_6011.method_12778(COPIED_PLAYER_NAME, name);
        this.field_6011.method_12778(COPIED_PLAYER_UUID, Optional.of(player.method_5667()));
        this.method_5665(class_2561.method_43470(name));
        this.method_5880(false);
        if (player instanceof class_3222) {
            fetchSkinFromPlayer((class_3222) player);
        }
    }

    /**
     * The first value of the profile's textures property is Base64-decoded and scanned as text
     * rather than parsed as JSON. A URL found there is stored with the slim flag. A missing
     * property, a missing URL or any exception (for example, invalid Base64) leads to the fallback
     * at the end, which stores the player name as the skin URL.
     */
    private void fetchSkinFromPlayer(class_3222 player) {
        String name = player.method_5477().getString();
        PropertyMap properties = player.method_7334().getProperties();

        if (properties.containsKey("textures")) {
            Property textureProperty = properties.get("textures").iterator().next();
            String value = textureProperty.getValue();

            try {
                // Decode Base64 Texture Data and extract the skin URL via simple string search

                String decoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);

                // Detect slim model
                boolean isSlim = decoded.contains("\"model\":\"slim\"") || decoded.contains("\\\"model\\\":\\\"slim\\\"")
                        || decoded.replaceAll("\\s", "").contains("\"model\":\"slim\"");

                // Very lightweight JSON parser for this specific structure
                // Looks for "url" within the skin textures
                String skinUrlValue = "";
                // The first "url" key in the decoded text is used. The 5 skipped characters are
                // the key with its quotes, so for text like "url" : "abc", start lands on the
                // quote before abc and the substring is abc.
                int urlIndex = decoded.indexOf("\"url\"");
                if (urlIndex != -1) {
                    int start = decoded.indexOf("\"", urlIndex + 5); // Skip "url" and find start quote
                    if (start != -1) {
                        int end = decoded.indexOf("\"", start + 1); // Find end quote
                        if (end != -1) {
                            skinUrlValue = decoded.substring(start + 1, end);
                        }
                    }
                }

                if (!skinUrlValue.isEmpty()) {
                    this.field_6011.method_12778(SKIN_URL, skinUrlValue);
                    this.field_6011.method_12778(SKIN_TYPE, "mojang");
                    this.field_6011.method_12778(IS_SLIM_MODEL, isSlim);
                    return;
                }

            } catch (Exception e) {
                HorrorDoppelgangerMod.LOGGER.warn("Skin parsing failed for " + name + ": " + e.getMessage());
            }
        }

        // Fallback to name resolution if Profile property fetch fails
        this.field_6011.method_12778(SKIN_TYPE, "mojang_name");
        this.field_6011.method_12778(SKIN_URL, name);
        this.field_6011.method_12778(IS_SLIM_MODEL, false);
    }

    private void tryLittleSkinFallback() {
        String name = getCopiedPlayerName();
        this.field_6011.method_12778(SKIN_TYPE, "littleskin");
        this.field_6011.method_12778(SKIN_URL, "https://littleskin.cn/skin/" + name + ".png");
    }

    public String getCopiedPlayerName() {
        return this.field_6011.method_12789(COPIED_PLAYER_NAME);
    }

    /**
     * An empty tracked Optional comes back as null, which method_5652 checks before writing the
     * UUID tag.
     */
    public UUID getCopiedPlayerUUID() {
        return this.field_6011.method_12789(COPIED_PLAYER_UUID).orElse(null);
    }

    public String getSkinUrl() {
        return this.field_6011.method_12789(SKIN_URL);
    }

    public String getSkinType() {
        return this.field_6011.method_12789(SKIN_TYPE);
    }

    public boolean isSlimModel() {
        return this.field_6011.method_12789(IS_SLIM_MODEL);
    }

    /**
     * Comparison is by reference. Setting the same player again keeps the history, while any other
     * player or null wipes it.
     */
    public void setTargetPlayer(class_1657 player) {
        // 如果目标改变了，清空位置历史
        if (player != this.targetPlayer) {
            this.targetPositionHistory.clear();
        }
        this.targetPlayer = player;
    }

    public class_1657 getTargetPlayer() {
        return this.targetPlayer;
    }

    /**
     * Only the tracked identity and skin values plus the two attack counters are written.
     * Lifetime, towering, stuck and jumpscare state are not, so they start from their initial
     * values after a load.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10582("CopiedPlayerName", this.getCopiedPlayerName());
        UUID uuid = this.getCopiedPlayerUUID();
        if (uuid != null) {
            nbt.method_25927("CopiedPlayerUUID", uuid);
        }
        nbt.method_10582("SkinUrl", this.getSkinUrl());
        nbt.method_10582("SkinType", this.getSkinType());
        nbt.method_10556("IsSlimModel", this.isSlimModel());
        nbt.method_10569("AttackCooldown", this.attackCooldown);
        nbt.method_10569("LastAttackPlayerTime", this.lastAttackPlayerTime);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        String name = nbt.method_10558("CopiedPlayerName");
        this.field_6011.method_12778(COPIED_PLAYER_NAME, name);
        // Without a CopiedPlayerUUID tag, the tracked UUID keeps its current value, which is the
        // empty default on a freshly built entity.
        if (nbt.method_10545("CopiedPlayerUUID")) {
            this.field_6011.method_12778(COPIED_PLAYER_UUID, Optional.of(nbt.method_25926("CopiedPlayerUUID")));
        }
        this.field_6011.method_12778(SKIN_URL, nbt.method_10558("SkinUrl"));
        this.field_6011.method_12778(SKIN_TYPE, nbt.method_10558("SkinType"));
        this.field_6011.method_12778(IS_SLIM_MODEL, nbt.method_10577("IsSlimModel"));
        this.attackCooldown = nbt.method_10550("AttackCooldown");
        this.lastAttackPlayerTime = nbt.method_10550("LastAttackPlayerTime");
        // The custom name is restored only for a non-empty stored name, matching what
        // setCopiedPlayer sets up.
        if (!name.isEmpty()) {
            this.method_5665(class_2561.method_43470(name));
            this.method_5880(false);
        }
    }

    @Override
    protected boolean method_5860(class_1297 entity) {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    /**
     * Together with the next two overrides, equipment reads always give class_1799.field_8037 or
     * an empty list, and equipment writes are dropped, so this entity never carries items.
     */
    @Override
    public Iterable<class_1799> method_5661() {
        return Collections.emptyList();
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return class_1799.field_8037;
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
    }

    @Override
    public class_1306 method_6068() {
        return class_1306.field_6183;
    }

    @Override
    public boolean method_5931(class_1657 player) {
        return false;
    }

    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
    }

    @Override
    public boolean method_5701() {
        return true;
    }
}

/*
 * Draws the doppelganger as a player-shaped model with one fixed texture, picking a normal or
 * slim-armed model on each frame. The pick starts from the entity's isSlimModel() flag. Once
 * SkinFetcher reports a slim flag for the copied player's UUID, that value replaces it.
 */
package com.dalretra.doppelganger.client;

import com.dalretra.doppelganger.HorrorDoppelgangerMod;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class DoppelgangerEntityRenderer extends class_909<DoppelgangerEntity, class_572<DoppelgangerEntity>> {

    private static final class_2960 SKIN_TEXTURE = HorrorDoppelgangerMod.id("textures/entity/EF87904619B4C8FF85D6DA14DC62741F.png");
    /**
     * Static, so it is shared by all renderer instances. It is keyed by the copied player's UUID
     * and filled by the skin fetch callback.
     */
    private static final Map<UUID, Boolean> slimModelCache = new HashMap<>();

    private final class_572<DoppelgangerEntity> normalModel;
    private final class_572<DoppelgangerEntity> slimModel;

    public DoppelgangerEntityRenderer(class_5617.class_5618 context) {
        // The model given to the superclass is not kept, because method_4072 overwrites field_4737
        // before every draw.
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
        this.normalModel = new class_591<>(context.method_32167(class_5602.field_27577), false);
        this.slimModel = new class_591<>(context.method_32167(class_5602.field_27581), true);
    }

    @Override
    public class_2960 method_3931(DoppelgangerEntity entity) {
        return SKIN_TEXTURE;
    }

    @Override
    public void method_4072(DoppelgangerEntity entity, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 vertexConsumers, int light) {
        boolean useSlim = entity.isSlimModel();

        UUID uuid = entity.getCopiedPlayerUUID();
        if (uuid != null) {
            // Called on every frame, but SkinFetcher's pendingFetches lets only the first call per
            // UUID start a download. The callback keeps only the slim flag, not the texture id.
            SkinFetcher.fetchSkin(uuid, uuid.toString().replace("-", ""), entity.getCopiedPlayerName(),
                    (textureId, isSlim) -> slimModelCache.put(uuid, isSlim));
        }
        // The entity flag applies until the callback has run. After that, the cached value wins
        // even if the two differ.
        if (uuid != null && slimModelCache.containsKey(uuid)) {
            useSlim = slimModelCache.get(uuid);
        }

        // Set before the superclass call so that call renders with the chosen model.
        this.field_4737 = useSlim ? this.slimModel : this.normalModel;

        super.method_4072(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    protected boolean method_4071(DoppelgangerEntity entity) {
        return false; // 不显示名称标签
    }
}

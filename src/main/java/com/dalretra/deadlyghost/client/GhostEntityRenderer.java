/*
 * Draws the ghost with a player model, using the skin of the player whose UUID string the entity
 * stores. method_3931 resolves the texture through the client's player list and skin provider, and
 * it records in SLIM_CACHE whether the skin metadata says slim. method_4072 reads that cache
 * before delegating to super, so the arm shape depends on a value written by an earlier
 * method_3931 call, and the normal model is used until one has run.
 */
package com.dalretra.deadlyghost.client;

import com.dalretra.deadlyghost.entity.GhostEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_640;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class GhostEntityRenderer extends class_909<GhostEntity, class_572<GhostEntity>> {
    
    /**
     * Shared by all renderer instances and keyed by the UUID parsed from getSkinUuid; method_3931
     * writes it and method_4072 reads it.
     */
    private static final Map<UUID, Boolean> SLIM_CACHE = new ConcurrentHashMap<>();
    // 永远保持为 steve.png，作为所有皮肤加载失败时的终极后备
    private static final class_2960 DEFAULT_SKIN = new class_2960("minecraft", "textures/entity/player/steve.png");

    private final class_572<GhostEntity> normalModel;
    private final class_572<GhostEntity> slimModel;
    
    // 关键：使用传入 context 的构造函数
    public GhostEntityRenderer(class_5617.class_5618 context) {
        // The model handed to super is a third instance, and method_4072 replaces field_4737 with
        // normalModel or slimModel before every render.
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
        
        this.normalModel = new class_591<>(context.method_32167(class_5602.field_27577), false);
        // The slim model is baked from layer field_27581 with the boolean true, and the normal one
        // from field_27577 with false.
        this.slimModel = new class_591<>(context.method_32167(class_5602.field_27581), true);
    }
    
    @Override
    public class_2960 method_3931(GhostEntity entity) {
        String playerName = entity.getPlayerName();
        String uuidString = entity.getSkinUuid();
        class_310 client = class_310.method_1551();
        
        // A malformed UUID, or any exception thrown during the lookup, is swallowed, and the
        // method returns DEFAULT_SKIN.
        if (uuidString != null && !uuidString.isEmpty()) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                // The player list's profile carries the textures property; a player not listed
                // gets a profile of the stored UUID and name only, which has no textures.
                class_640 entry = client.method_1562().method_2871(uuid);
                GameProfile profile = entry != null ? entry.method_2966() : new GameProfile(uuid, playerName);
                
                // 尝试获取这个玩家的纹理数据
                Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures = 
                    client.method_1582().method_4654(profile);
                
                // When method_4654 yields no SKIN entry, as it does for the bare profile of an
                // unlisted player, the method falls through to DEFAULT_SKIN.
                if (textures.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                    MinecraftProfileTexture tex = textures.get(MinecraftProfileTexture.Type.SKIN);
                    
                    // 使用官方方法注册并获取真实的皮肤路径
                    class_2960 officialId = client.method_1582().method_4656(tex, MinecraftProfileTexture.Type.SKIN);
                    
                    // A null id also falls back, and the slim flag is cached only on success, so a
                    // failed lookup leaves any earlier cached value in place.
                    if (officialId != null) {
                        // Any model metadata other than "slim", including none, counts as the wide
                        // model.
                        boolean isSlim = "slim".equals(tex.getMetadata("model"));
                        SLIM_CACHE.put(uuid, isSlim);
                        return officialId; 
                    }
                }
            } catch (Exception ignored) {
            }
        }
        
        // 失败则退回原皮
        return DEFAULT_SKIN;
    }

    @Override
    public void method_4072(GhostEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        String uuidString = entity.getSkinUuid();
        boolean useSlim = false;
        
        if (uuidString != null && !uuidString.isEmpty()) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                Boolean cached = SLIM_CACHE.get(uuid);
                if (cached != null) useSlim = cached;
            } catch (Exception ignored) {}
        }
        
        // The model is swapped for each entity because a single renderer instance draws every
        // ghost.
        this.field_4737 = useSlim ? slimModel : normalModel;
        
        // 直接调用 super 的方法。
        super.method_4072(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
    
    @Override
    protected boolean method_4071(GhostEntity entity) {
        // 始终显示名称标签
        return true;
    }
}

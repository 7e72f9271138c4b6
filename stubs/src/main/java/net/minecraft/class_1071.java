// Stand-in for Minecraft's PlayerSkinProvider (class_1071): reads the textures property of the profile it is given; not the real game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class class_1071 {
    class_1071() {
    }

    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> method_4654(GameProfile profile) {
        Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> result = new EnumMap<>(MinecraftProfileTexture.Type.class);
        Iterator<Property> properties = profile.getProperties().get("textures").iterator();
        if (!properties.hasNext()) {
            return result;
        }
        try {
            String json = new String(Base64.getDecoder().decode(properties.next().getValue()), StandardCharsets.UTF_8);
            JsonObject textures = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("textures");
            for (MinecraftProfileTexture.Type type : MinecraftProfileTexture.Type.values()) {
                if (textures == null || !textures.has(type.name())) {
                    continue;
                }
                JsonObject texture = textures.getAsJsonObject(type.name());
                Map<String, String> metadata = new HashMap<>();
                if (texture.has("metadata")) {
                    for (Map.Entry<String, JsonElement> entry : texture.getAsJsonObject("metadata").entrySet()) {
                        metadata.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
                result.put(type, new MinecraftProfileTexture(texture.get("url").getAsString(), metadata));
            }
        } catch (RuntimeException e) {
            result.clear();
        }
        return result;
    }

    public class_2960 method_4656(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        // No download or texture registration happens here, and the hash is used as is in the id;
        // the real method fetches the skin and names it by a SHA-1 of the hash.
        return new class_2960("minecraft", "skins/" + texture.getHash());
    }
}

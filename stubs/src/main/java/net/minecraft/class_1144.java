// Stand-in for Minecraft's SoundManager (class_1144); not the real game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class class_1144 {
    class_1144() {
    }

    public void method_4873(class_1113 sound) {
        class_2960 id = sound.method_4775();
        // Nothing is played here; it only logs whether the event and all its .ogg files are on the
        // class path, unlike the real manager.
        System.out.println((exists(id) ? "[sound] play " : "[sound] missing ") + id);
    }

    private static boolean exists(class_2960 id) {
        ClassLoader loader = class_1144.class.getClassLoader();
        String ns = id.method_12836();
        try (InputStream in = loader.getResourceAsStream("assets/" + ns + "/sounds.json")) {
            if (in == null) {
                return false;
            }
            JsonObject events;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                events = new Gson().fromJson(reader, JsonObject.class);
            }
            if (events == null || !events.has(id.method_12832())) {
                return false;
            }
            JsonElement sounds = events.getAsJsonObject(id.method_12832()).get("sounds");
            if (sounds == null || !sounds.isJsonArray() || sounds.getAsJsonArray().size() == 0) {
                return false;
            }
            for (JsonElement entry : sounds.getAsJsonArray()) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString();
                String fileNs = name.contains(":") ? name.substring(0, name.indexOf(':')) : ns;
                String file = name.substring(name.indexOf(':') + 1);
                URL url = loader.getResource("assets/" + fileNs + "/sounds/" + file + ".ogg");
                if (url == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

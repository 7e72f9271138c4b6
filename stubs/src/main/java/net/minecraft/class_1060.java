// Stand-in for Minecraft's TextureManager (class_1060); not the real game.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    class_1060() {
    }

    /**
     * Stored only; the real manager also loads the texture.
     */
    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
        System.out.println("[texture] registered " + id);
    }

    public class_1044 registeredTexture(class_2960 id) {
        return textures.get(id);
    }
}

// Stand-in for Mojang's authlib MinecraftProfileTexture; not the real library.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }

    public String getHash() {
        // Keeps any file extension, unlike authlib, which drops it.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public enum Type {
        SKIN,
        CAPE,
        ELYTRA
    }
}

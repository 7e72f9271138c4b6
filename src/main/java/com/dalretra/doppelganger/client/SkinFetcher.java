/*
 * Downloads a player's skin in the background and passes it to the client. fetchSkin starts one
 * daemon thread per UUID, which tries a UUID-based address and falls back to a name-based one.
 * downloadAndRegister decodes the image, widens 64x32 skins to 64x64 and detects slim arms. It
 * then queues, on the client thread, texture registration under a skin_<uuid> id followed by the
 * callback. pendingFetches is never cleared, so each UUID is fetched at most once per run, and if
 * both downloads fail the callback never fires.
 */
package com.dalretra.doppelganger.client;

import com.dalretra.doppelganger.HorrorDoppelgangerMod;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SkinFetcher {

    public interface SkinCallback {
        void onSkinFetched(class_2960 textureId, boolean isSlim);
    }

    private static final Map<UUID, Boolean> pendingFetches = new ConcurrentHashMap<>();

    /**
     * Each address's base can be set by a system property, e.g. to a local server.
     */
    public static void fetchSkin(UUID uuid, String uuidNoDash, String playerName, SkinCallback callback) {
        // putIfAbsent is atomic on this concurrent map, so frames racing on the same UUID still
        // start only one thread.
        if (pendingFetches.putIfAbsent(uuid, true) != null) return;
        Thread thread = new Thread(() -> {
            if (!downloadAndRegister(uuid, System.getProperty("horrordoppelganger.skinBase", "https://crafatar.com/skins/") + uuidNoDash, callback)) {
                downloadAndRegister(uuid, System.getProperty("horrordoppelganger.littleskinBase", "https://littleskin.cn/skin/") + playerName + ".png", callback);
            }
        }, "SkinFetcher");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean downloadAndRegister(UUID uuid, String urlStr, SkinCallback callback) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36");
            // Each timeout is 10 s. A non-200 status or any exception returns false, which moves
            // fetchSkin to the fallback address.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) return false;
            try (InputStream is = conn.getInputStream()) {
                class_1011 original = class_1011.method_4309(is);
                class_1011 skin;
                // 旧版 64x32 皮肤扩展为 64x64，并复制出左腿和左臂
                if (original.method_4307() == 64 && original.method_4323() == 32) {
                    skin = new class_1011(64, 64, true);
                    for (int y = 0; y < 32; y++)
                        for (int x = 0; x < 64; x++)
                            skin.method_4305(x, y, original.method_4315(x, y));
                    // Example: the 16x16 block at x 0-15, y 16-31 is copied to x 16-31, y 48-63.
                    // The arm block at x 40-55 lands at x 32-47.
                    copyRect(skin, 0, 16, 16, 48, 16, 16);
                    copyRect(skin, 40, 16, 32, 48, 16, 16);
                    // Closed here because its pixels were copied. A 64x64 image is not closed,
                    // because it becomes the texture itself.
                    original.close();
                } else {
                    skin = original;
                }
                boolean isSlim = isSlimSkin(skin);
                class_2960 id = HorrorDoppelgangerMod.id("skin_" + uuid.toString().replace("-", ""));
                class_1011 skinImage = skin;
                class_310 client = class_310.method_1551();
                // true is returned before this queued work runs, so registration and callback
                // happen later, on the client thread.
                client.execute(() -> {
                    client.method_1531().method_4616(id, new class_1043(skinImage));
                    callback.onSkinFetched(id, isSlim);
                });
                return true;
            }
        } catch (Exception e) {
            HorrorDoppelgangerMod.LOGGER.warn("Download failed for " + urlStr + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads and writes the same image, so source and target areas must not overlap. Both callers
     * use disjoint areas.
     */
    private static void copyRect(class_1011 img, int sx, int sy, int dx, int dy, int w, int h) {
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.method_4305(dx + x, dy + y, img.method_4315(sx + x, sy + y));
    }

    private static boolean isSlimSkin(class_1011 img) {
        if (img.method_4307() < 64 || img.method_4323() < 64) return false;
        int transparent = 0;
        // Reads the alpha byte of column 55 at rows 20, 24, 28 and 30, and of column 47 at rows
        // 52, 56, 60 and 62: the arms' last columns, which only slim arms leave empty.
        for (int y : new int[]{20, 24, 28, 30}) if (((img.method_4315(55, y) >> 24) & 0xFF) == 0) transparent++;
        for (int y : new int[]{20, 24, 28, 30}) if (((img.method_4315(47, y + 32) >> 24) & 0xFF) == 0) transparent++;
        // For a widened 64x32 skin, column 47 rows 52-62 are copies of column 55 rows 20-30. Each
        // transparent pixel there counts twice, so two transparent rows already reach 4.
        return transparent >= 4;
    }
}

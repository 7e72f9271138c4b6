/*
 * Tests how the mod fetches a copied player's skin over HTTP, registers it as a client texture and
 * picks a slim or normal model from the image. A local HttpServer on a free port answers from the
 * SKINS map, and its address reaches the mod through the horrordoppelganger.skinBase and
 * littleskinBase system properties set before any test runs. serve joins a player and stores a
 * generated PNG under either the UUID path or the name path. fetchAndRender points one
 * doppelganger at each player, renders, runs client frames until each skin id is registered, and
 * renders again so the output names the chosen texture and model. The tests check that the image,
 * not the profile's model flag, decides the model, and that only 64x32 skins are widened.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;
import com.sun.net.httpserver.HttpServer;

import host.Game;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkinTest extends HostTest {
    /**
     * Response bodies keyed by request path; any path not in the map is answered with 404 and no
     * body.
     */
    private static final Map<String, byte[]> SKINS = new HashMap<>();
    private static HttpServer server;

    @BeforeAll
    static void serveSkins() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build both base
        // URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = SKINS.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no body follows, which is what the 404 case
            // needs; for 200 the exact byte count is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both bases end in a slash, so a UUID or name.png is appended straight after them to form
        // the paths serve stores.
        System.setProperty("horrordoppelganger.skinBase", base + "/skins/");
        System.setProperty("horrordoppelganger.littleskinBase", base + "/little/");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void fetchedSkinChoosesTheModel() throws Exception {
        // Ava's profile says normal but her 64x64 image has slim-style empty arm columns, while
        // Bo's profile says slim but his image is a 64x32 one; the render expecting slim for Ava
        // and normal for Bo shows that the image decides the model.
        class_3222 ava = serve("Ava", false, true, png(64, 64, 0xFF336699, 0, true));
        class_3222 bo = serve("Bo", true, false, png(64, 32, 0xFF336699, 0, false));
        String render = fetchAndRender(ava, bo);
        assertTrue(render.contains("texture=horrordoppelganger:textures/entity/EF87904619B4C8FF85D6DA14DC62741F.png model=slim"), render);
        assertTrue(render.contains("model=normal"), render);
        class_1011 widened = texture(bo);
        assertEquals(64, widened.method_4323());
        // The image is a single colour, so equal pixels at (0,16) and (16,48) show the added lower
        // half was filled from the old pixels rather than left transparent.
        assertEquals(widened.method_4315(0, 16), widened.method_4315(16, 48));
    }

    @Test
    void oddSizesStayAndFourTransparentSamplesMakeSlim() throws Exception {
        // Cy is a fully transparent 32x32 image with a slim profile, Di a 64x64 image with four
        // clear arm samples and a normal profile, Ed the same with only three clear samples and a
        // slim profile.
        class_3222 cy = serve("Cy", true, true, png(32, 32, 0, 0, false));
        class_3222 di = serve("Di", false, true, png(64, 64, 0xFF336699, 4, false));
        class_3222 ed = serve("Ed", true, true, png(64, 64, 0xFF336699, 3, false));
        String render = fetchAndRender(cy, di, ed);
        // 32x32 is neither 64x32 nor 64x64, and its width stays 32 after loading.
        assertEquals(32, texture(cy).method_4307());
        // The pattern expects the three models in summon order: Cy normal, Di slim, Ed normal
        // despite its slim profile.
        assertTrue(render.matches("(?s).*model=normal.*model=slim.*model=normal.*"), render);
    }

    private static class_3222 serve(String name, boolean slimProfile, boolean byUuid, byte[] png) {
        class_3222 player = Game.join(name, slimProfile);
        // Only one path is filled per player: the undashed UUID under /skins/, or name.png under
        // /little/; the other path then answers 404.
        SKINS.put(byUuid ? "/skins/" + player.method_5667().toString().replace("-", "") : "/little/" + name + ".png", png);
        return player;
    }

    private static String fetchAndRender(class_3222... players) throws InterruptedException {
        for (class_3222 player : players) {
            summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 6300, 64, 0).setCopiedPlayer(player);
        }
        run("render");
        for (class_3222 player : players) {
            // Each player's skin gets up to 100 client frames 50 ms apart, about five seconds, for
            // its id to be registered; if it never appears the loop just ends and the second
            // render runs without it.
            for (int i = 0; i < 100 && Game.client.method_1531().registeredTexture(id(player)) == null; i++) {
                Thread.sleep(50);
                Game.client.frame();
            }
        }
        // Only the second render's output is returned, once the textures have had time to
        // register.
        return run("render");
    }

    private static class_2960 id(class_3222 player) {
        // Builds the same name the render output is checked against: skin_ plus the UUID without
        // dashes, in the mod's namespace.
        return HorrorDoppelgangerMod.id("skin_" + player.method_5667().toString().replace("-", ""));
    }

    private static class_1011 texture(class_3222 player) {
        // The registered texture is cast to class_1043 to read its image, so a texture of another
        // type makes this throw.
        return ((class_1043) Game.client.method_1531().registeredTexture(id(player))).method_4525();
    }

    /**
     * A skin of one colour, with the first {@code clear} of the eight arm samples transparent; a
     * {@code slim} one leaves empty the two columns beyond each 3-wide arm's faces.
     */
    private static byte[] png(int width, int height, int argb, int clear, boolean slim) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean unused = (x == 54 || x == 55) && y >= 20 && y < 32 || (x == 46 || x == 47) && y >= 52;
                image.setRGB(x, y, slim && unused ? 0 : argb);
            }
        }
        // Four samples lie in column 55 and four in column 47; clear=4 makes every column-55
        // sample transparent and none in column 47, while clear=3 leaves (55,30) opaque.
        int[][] samples = {{55, 20}, {55, 24}, {55, 28}, {55, 30}, {47, 52}, {47, 56}, {47, 60}, {47, 62}};
        for (int i = 0; i < clear; i++) {
            image.setRGB(samples[i][0], samples[i][1], 0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

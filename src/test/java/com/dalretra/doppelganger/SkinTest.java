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

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class SkinTest extends HostTest {
    @Test
    void fetchedSkinChoosesTheModel() throws Exception {
        class_3222 ava = Game.join("Ava", false);
        class_3222 bo = Game.join("Bo", true);
        String avaNoDash = ava.method_5667().toString().replace("-", "");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/skins/" + avaNoDash) ? png(64, 64, 0) : path.equals("/little/Bo.png") ? png(64, 32, 0xFF336699) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("horrordoppelganger.skinBase", base + "/skins/");
        System.setProperty("horrordoppelganger.littleskinBase", base + "/little/");
        try {
            DoppelgangerEntity avaCopy = copy(ava, 6300);
            DoppelgangerEntity boCopy = copy(bo, 6310);
            run("render");
            class_2960 avaSkin = HorrorDoppelgangerMod.id("skin_" + avaNoDash);
            class_2960 boSkin = HorrorDoppelgangerMod.id("skin_" + bo.method_5667().toString().replace("-", ""));
            for (int i = 0; i < 100 && (Game.client.method_1531().registeredTexture(avaSkin) == null
                    || Game.client.method_1531().registeredTexture(boSkin) == null); i++) {
                Thread.sleep(50);
                Game.client.frame();
            }
            String render = run("render");
            assertTrue(render.contains("#" + avaCopy.method_5628() + " texture=horrordoppelganger:textures/entity/EF87904619B4C8FF85D6DA14DC62741F.png model=slim"), render);
            assertTrue(render.contains("#" + boCopy.method_5628() + " texture=horrordoppelganger:textures/entity/EF87904619B4C8FF85D6DA14DC62741F.png model=normal"), render);
            class_1011 widened = ((class_1043) Game.client.method_1531().registeredTexture(boSkin)).method_4525();
            assertEquals(64, widened.method_4323());
            assertEquals(widened.method_4315(0, 16), widened.method_4315(16, 48));
        } finally {
            server.stop(0);
        }
    }

    private static DoppelgangerEntity copy(class_3222 player, double x) {
        DoppelgangerEntity copy = summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", x, 64, 0);
        copy.setCopiedPlayer(player);
        return copy;
    }

    private static byte[] png(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

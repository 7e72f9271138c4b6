// Stand-in for Minecraft's DrawContext (class_332); not the real game.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_332 {
    private final BufferedImage image;

    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() {
        return image;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void method_25290(class_2960 id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage texture = load(id);
        // A missing texture is logged and nothing is drawn, unlike Minecraft, which draws its
        // missing-texture pattern.
        if (texture == null) {
            System.out.println("[texture] missing " + id);
            return;
        }
        float sx = (float) texture.getWidth() / textureWidth;
        float sy = (float) texture.getHeight() / textureHeight;
        Graphics2D g = image.createGraphics();
        g.drawImage(texture, x, y, x + width, y + height,
                Math.round(u * sx), Math.round(v * sy), Math.round((u + width) * sx), Math.round((v + height) * sy), null);
        g.dispose();
    }

    private static BufferedImage load(class_2960 id) {
        class_1044 registered = class_310.method_1551().method_1531().registeredTexture(id);
        if (registered instanceof class_1043 backed) {
            return backed.method_4525().toBufferedImage();
        }
        String resource = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }
}

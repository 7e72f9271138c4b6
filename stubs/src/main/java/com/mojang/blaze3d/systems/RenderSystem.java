// Stand-in for Mojang's blaze3d RenderSystem; not the real library.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;

public class RenderSystem {
    public static void setShaderTexture(int unit, class_2960 texture) {
    }

    public static void enableBlend() {
    }
}

/*
 * Shows a client-side jumpscare. triggerJumpscare queues the jumpscare sound on the client thread
 * and opens JumpscareScreen. That screen fills the window black, draws one jittering image, plays
 * end_voice once after 1 second and closes itself after 2 seconds. playEndVoice plays the same
 * end_voice sound without the screen. All timing uses System.currentTimeMillis.
 */
package com.dalretra.doppelganger.client;

import com.dalretra.doppelganger.HorrorDoppelgangerMod;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class JumpscareHandler {
    private static final class_2960 JUMPSCARE_TEXTURE = HorrorDoppelgangerMod.id("textures/gui/976B97A3178361BC1B508ECDB95F205E.png");
    private static final long JUMPSCARE_DURATION = 2000L;
    private static final long END_VOICE_PLAY_TIME = 1000L;

    public static class JumpscareScreen extends class_437 {
        /**
         * Taken in the constructor, so time counts from when the screen object is created, not
         * from when it is first drawn.
         */
        private final long startTime;
        private boolean endVoicePlayed = false;

        public JumpscareScreen() {
            super(class_2561.method_43470(""));
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Checked only while the screen renders, so it closes on the first frame after 2000
            // ms. Nothing is drawn in that frame.
            if (elapsed > JUMPSCARE_DURATION) {
                this.method_25419();
                return;
            }

            // 黑色背景
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF000000);

            // 只绘制鬼脸图片，不绘制任何文字
            RenderSystem.setShaderTexture(0, JUMPSCARE_TEXTURE);
            RenderSystem.enableBlend();
            // Offset in [-5, 5] with a period of about 126 ms (2π / 0.05). For example, a sine of
            // 0.5 gives 2.5, which truncates to 2. The same value shifts both x and y, so the
            // image jitters diagonally.
            float shake = (float)Math.sin(System.currentTimeMillis() * 0.05) * 5;
            context.method_25290(JUMPSCARE_TEXTURE, (int)shake, (int)shake, 0, 0,this.field_22789, this.field_22790, this.field_22789, this.field_22790);

            // 在1秒时播放 end_voice 音效
            if (!endVoicePlayed && elapsed >= END_VOICE_PLAY_TIME) {
                endVoicePlayed = true;
                class_310 client = class_310.method_1551();
                if (client != null) {
                    client.method_1483().method_4873(class_1109.method_4757(class_3414.method_47908(HorrorDoppelgangerMod.id("end_voice")), 1.0f, 1.0f));
                }
            }
        }

        @Override
        public boolean method_25422() { return false; }

        @Override
        public boolean method_25421() { return false; }
    }

    public static void playEndVoice() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.execute(() -> {
                client.method_1483().method_4873(class_1109.method_4757(
                        class_3414.method_47908(HorrorDoppelgangerMod.id("end_voice")), 1.0f, 1.0f));
            });
        }
    }

    public static void triggerJumpscare() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.execute(() -> {
                class_3414 soundEvent = class_3414.method_47908(HorrorDoppelgangerMod.id("jumpscare"));
                client.method_1483().method_4873(class_1109.method_4757(soundEvent, 1.0f, 1.0f));
            });
            // The screen is set directly on the calling thread, while the sound is queued through
            // execute.
            client.method_1507(new JumpscareScreen());
        }
    }
}

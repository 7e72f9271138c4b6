/*
 * Tests the client side: the line the render command prints for each copy and ghost, and the
 * jumpscare screen's sounds, timing and closing. Packets are sent from the server through
 * NetworkHandler and take effect when the next tick runs, which is why each send is followed by
 * tick 1. The wait command moves the screen's clock forward, and a screenshot is read back with
 * ImageIO to check one pixel.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.client.JumpscareHandler;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;
import com.dalretra.doppelganger.network.NetworkHandler;

import host.Game;

import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest extends HostTest {
    /**
     * Every copy draws this one texture, whichever player it copies; only the model word after it
     * follows the copied player.
     */
    private static final String DOPPEL = " texture=horrordoppelganger:textures/entity/EF87904619B4C8FF85D6DA14DC62741F.png model=";

    @Test
    void doppelgangerDrawsItsFixedSkinWithTheCopiedArmsAndNoLabel() {
        run("join Dora slim", "join Dirk");
        DoppelgangerEntity thin = summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 5000, 64, 0);
        DoppelgangerEntity wide = summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 5004, 64, 0);
        thin.setCopiedPlayer(Game.player("Dora"));
        wide.setCopiedPlayer(Game.player("Dirk"));
        String out = run("render");
        // Each render line starts with the entity id, so each copy's line is matched by its own
        // id. The copy of the slim player gets slim arms and the other gets normal arms, and
        // neither gets a label.
        assertTrue(out.contains("#" + thin.method_5628() + DOPPEL + "slim label=none"), out);
        assertTrue(out.contains("#" + wide.method_5628() + DOPPEL + "normal label=none"), out);
    }

    @Test
    void ghostDrawsItsPlayersSkinAndArmsOrSteveWithItsLabel() {
        String out = run("join Gwen slim", "tp Gwen 5010 64 0", "kill Gwen", "summon deadlyghost:ghost 5014 64 0", "render", "render");
        // The dead player's ghost uses a skin path built from the hex hashCode of the name, with
        // slim arms and the name as label. The unbound ghost gets the default player texture,
        // normal arms, and its type id as label.
        String skin = "minecraft:skins/" + Integer.toHexString("Gwen".hashCode());
        assertTrue(out.contains("texture=" + skin + " model=slim label=Gwen"), out);
        assertTrue(out.contains("texture=minecraft:textures/entity/player/steve.png model=normal label=deadlyghost:ghost"), out);
    }

    @Test
    void jumpscareScreenShowsItsImageWithSoundsAndClosesOnlyByItself(@TempDir Path dir) throws Exception {
        run("join Jay");
        NetworkHandler.sendJumpscarePacket(Game.player("Jay"));
        String out = run("tick 1");
        assertTrue(out.contains("[screen] JumpscareScreen"), out);
        assertTrue(out.contains("[sound] play horrordoppelganger:jumpscare"), out);
        // At 500 the end voice has not played yet. Key 256, which is Escape in GLFW, is refused,
        // so the screen cannot be closed from the keyboard.
        assertFalse(run("wait 500").contains("end_voice"));
        assertFalse(Game.client.currentScreen().method_25404(256, 0, 0));

        // By 1300 the end voice has played and no texture was missing, while the pixel at 160, 120
        // is opaque black and the screen is still open.
        out = run("wait 800", "screenshot " + dir.resolve("s.png"));
        assertTrue(out.contains("[sound] play horrordoppelganger:end_voice"), out);
        assertFalse(out.contains("[texture] missing"), out);
        assertEquals(0xFF000000, ImageIO.read(dir.resolve("s.png").toFile()).getRGB(160, 120));
        assertInstanceOf(JumpscareHandler.JumpscareScreen.class, Game.client.currentScreen());
        // After 900 more, 2200 in all, the screen closes on its own.
        assertTrue(run("wait 900").contains("[screen] none"));
        assertNull(Game.client.currentScreen());
    }

    @Test
    void endVoicePacketPlaysTheEndVoice() {
        run("join Eve");
        NetworkHandler.sendEndVoicePacket(Game.player("Eve"));
        String out = run("tick 1");
        assertTrue(out.contains("[sound] play horrordoppelganger:end_voice"), out);
    }
}

/*
 * Client-side setup that pairs the DOPPELGANGER type with its renderer and registers the client
 * packet handlers; @Environment keeps it out of dedicated servers.
 */
package com.dalretra.doppelganger;

import com.dalretra.doppelganger.client.DoppelgangerEntityRenderer;
import com.dalretra.doppelganger.network.NetworkHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

@Environment(EnvType.CLIENT)
public class HorrorDoppelgangerModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(HorrorDoppelgangerMod.DOPPELGANGER, DoppelgangerEntityRenderer::new);
        NetworkHandler.registerClientPackets();
    }
}

/*
 * Client entry point whose initializer does nothing.
 */
package com.dalretra.deadlyghost.client;

import net.fabricmc.api.ClientModInitializer;

public class DeadlyGhostClientFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}

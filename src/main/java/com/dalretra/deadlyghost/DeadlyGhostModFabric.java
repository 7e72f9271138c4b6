/*
 * Fabric common entry point whose only job is to call DeadlyGhostMod.init.
 */
package com.dalretra.deadlyghost;

import net.fabricmc.api.ModInitializer;

public class DeadlyGhostModFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        DeadlyGhostMod.init();
    }
}

/*
 * Replaces the death message a damage tracker produces when the entity that method_6124 returns
 * for the tracked entity is a DoppelgangerEntity. In that case the injection at the method head
 * sets a fixed message built from the tracked entity's name, and the original method body never
 * runs.
 */
package com.dalretra.doppelganger.mixin;

import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import net.minecraft.class_1283;
import net.minecraft.class_1309;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for DamageTracker to show custom death message
 */
@Mixin(class_1283.class)
public abstract class DamageTrackerMixin {

    /**
     * The entity whose damage this tracker records, and whose name goes into the message.
     */
    @Shadow @Final private class_1309 field_5877; // entity
    
    /**
     * Modify death message to show "<player> 被未知生物击杀"
     */
    @Inject(
        method = "method_5548",
        at = @At("HEAD"),
        cancellable = true
    )
    private void modifyDeathMessage(CallbackInfoReturnable<class_2561> cir) {
        // Only modify for DoppelgangerEntity
        if (field_5877.method_6124() instanceof DoppelgangerEntity) {
            String playerName = field_5877.method_5477().getString();
            // Setting the return value on a cancellable head injection skips the vanilla message.
            // The text is built from a fixed string, so every client sees the same wording.
            cir.setReturnValue(class_2561.method_43470(playerName + " 被未知生物击杀"));
        }
    }
}

// Stand-in for Minecraft's LivingEntity (class_1309); not the real game.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final class_1283 damageTracker = new class_1283(this);
    private float health;
    private boolean dead;
    private int timeUntilRegen;
    private float lastDamageTaken;
    private class_1309 attacker;
    private class_1268 activeHand;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.method_26873(type);
        if (defaults == null) {
            throw new IllegalStateException("No default attributes for " + type);
        }
        defaults.values().forEach((attribute, value) -> attributes.put(attribute, new class_1324(value)));
        this.health = method_6063();
    }

    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10549("Health", health);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) {
            health = (float) nbt.method_10574("Health");
        }
    }

    @Override
    public void method_5773() {
        if (timeUntilRegen > 0) {
            timeUntilRegen--;
        }
        super.method_5773();
    }

    @Override
    protected void onLanding(float fallDistance) {
        int damage = (int) Math.ceil(fallDistance - 3.0f);
        if (damage > 0) {
            method_5643(method_48923().method_48827(), damage);
        }
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.get(attribute);
    }

    public double attributeValue(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? attribute.method_6169() : instance.method_6194();
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, method_6063()));
    }

    public float method_6063() {
        return (float) attributeValue(class_5134.field_23716);
    }

    public boolean method_29504() {
        return health <= 0;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && !method_29504();
    }

    public class_1309 method_6124() {
        return attacker;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_29504()) {
            return false;
        }
        // Applies the raw amount, with no armor, enchantment or effect reduction, and prints each
        // hit; Minecraft reduces damage and does not print.
        float applied = amount;
        if (timeUntilRegen > 10) {
            if (amount <= lastDamageTaken) {
                return false;
            }
            applied = amount - lastDamageTaken;
        } else {
            timeUntilRegen = 20;
        }
        lastDamageTaken = amount;
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
        }
        method_6033(health - applied);
        System.out.printf("[damage] %s took %.1f (%s), health %.1f%n", method_5477().getString(), applied, source.method_5525(), health);
        if (method_29504()) {
            method_6078(source);
        }
        return true;
    }

    public void method_6078(class_1282 source) {
        if (dead || method_31481()) {
            return;
        }
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) {
            return;
        }
        dead = true;
        if (this instanceof class_1657 && method_5682() != null) {
            method_5682().method_3760().method_43514(damageTracker.method_5548(), false);
        }
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // Non-players are removed at once; Minecraft drops loot and keeps dead mobs for a death
        // animation first.
        if (!(this instanceof class_1657)) {
            method_31472();
        }
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    @Override
    public Iterable<class_1799> method_5661() {
        return List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172), method_6118(class_1304.field_6174), method_6118(class_1304.field_6169));
    }

    public class_1306 method_6068() {
        return class_1306.field_6183;
    }

    public void method_6019(class_1268 hand) {
        this.activeHand = hand;
    }

    public class_1268 method_6058() {
        return activeHand;
    }

    public class_1799 method_6030() {
        return activeHand == null ? class_1799.field_8037 : method_6118(activeHand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public boolean method_6039() {
        return method_6030().method_31574(class_1802.field_8255);
    }

    public void method_20236(class_1268 hand) {
        // Only prints; Minecraft shows break particles and sound to nearby players.
        System.out.println("[item] " + method_5477().getString() + "'s item in " + hand + " broke");
    }

    public void method_6043() {
        class_243 v = method_18798();
        // Fixed 0.42 upward; Minecraft adds jump boost, block jump-factor scaling and a sprint
        // push.
        method_18800(v.field_1352, 0.42, v.field_1350);
    }
}

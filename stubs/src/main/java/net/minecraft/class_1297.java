// Stand-in for Minecraft's Entity (class_1297); plain physics on a block grid; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean onGround;
    protected boolean horizontalCollision;
    public boolean field_5992;
    public float field_6017;
    public int field_6012;
    public final class_5819 field_5974;
    public final class_2945 field_6011 = new class_2945();
    private UUID uuid;
    private class_2561 customName;
    private boolean customNameVisible;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private boolean removed;
    private boolean noGravity;
    private boolean sprinting;
    private int frozenTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        // Seeded by the entity id, so ids and UUIDs repeat between runs; Minecraft gives each
        // entity an unseeded random.
        this.field_5974 = class_5819.method_43049(id);
        this.uuid = new UUID(field_5974.method_43055(), field_5974.method_43055());
        this.method_5693();
    }

    protected abstract void method_5693();

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);

    /**
     * Runs AI and simple physics here; Minecraft's base entity tick does not walk the entity or
     * apply gravity itself.
     */
    public void method_5773() {
        field_6012++;
        class_243 walk = tickAi();
        if (vehicle == null) {
            tickPhysics(walk.field_1352, walk.field_1350);
        }
    }

    protected class_243 tickAi() {
        return class_243.field_1353;
    }

    protected void tickPhysics(double walkX, double walkZ) {
        boolean inWater = method_5799();
        double vy = velocity.field_1351;
        if (!noGravity) {
            vy = inWater ? vy * 0.8 - 0.02 : (vy - 0.08) * 0.98;
        }
        double startY = y;
        move(velocity.field_1352 + walkX, vy, velocity.field_1350 + walkZ);
        double friction = inWater ? 0.8 : onGround ? 0.5 : 0.91;
        velocity = new class_243(velocity.field_1352 * friction, field_5992 ? 0 : vy, velocity.field_1350 * friction);
        if (onGround || inWater) {
            if (onGround && field_6017 > 0) {
                onLanding(field_6017);
            }
            field_6017 = 0;
        } else if (y < startY) {
            field_6017 += (float) (startY - y);
        }
        for (class_1297 passenger : passengers) {
            passenger.method_5814(x, y + 0.5, z);
        }
    }

    protected void onLanding(float fallDistance) {
    }

    /**
     * Treats every blocking block as a full cube and moves in sub-steps of at most 0.25; Minecraft
     * collides against block collision shapes.
     */
    private void move(double dx, double dy, double dz) {
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) / 0.25));
        boolean hitX = false, hitY = false, hitZ = false;
        for (int i = 0; i < steps; i++) {
            if (!hitY && dy != 0) {
                Set<class_2338> before = blockingCells();
                y += dy / steps;
                for (class_2338 cell : blockingCells()) {
                    if (!before.contains(cell)) {
                        y = dy < 0 ? Math.max(y, cell.method_10264() + 1) : Math.min(y, cell.method_10264() - height());
                        hitY = true;
                    }
                }
            }
            hitX |= !hitX && dx != 0 && !stepAxis(dx / steps, 0);
            hitZ |= !hitZ && dz != 0 && !stepAxis(0, dz / steps);
        }
        field_5992 = hitY;
        onGround = hitY && dy < 0;
        horizontalCollision = hitX || hitZ;
    }

    private boolean stepAxis(double dx, double dz) {
        Set<class_2338> before = blockingCells();
        x += dx;
        z += dz;
        if (before.containsAll(blockingCells())) {
            return true;
        }
        x -= dx;
        z -= dz;
        return false;
    }

    private double height() {
        return type.method_18386().field_18068;
    }

    private Set<class_2338> blockingCells() {
        Set<class_2338> cells = new HashSet<>();
        double w = type.method_18386().field_18067 / 2;
        for (int bx = (int) Math.floor(x - w); bx <= (int) Math.floor(x + w - 1.0E-7); bx++)
            for (int by = (int) Math.floor(y); by <= (int) Math.floor(y + height() - 1.0E-7); by++)
                for (int bz = (int) Math.floor(z - w); bz <= (int) Math.floor(z + w - 1.0E-7); bz++)
                    if (world.method_8320(new class_2338(bx, by, bz)).blocksMovement())
                        cells.add(new class_2338(bx, by, bz));
        return cells;
    }

    public int method_5628() {
        return id;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_5770() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2561 method_5477() {
        // Without a custom name this gives the registry id, where Minecraft gives the type's
        // translated name.
        return customName != null ? customName : class_2561.method_43470(String.valueOf(type));
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean method_5807() {
        return customNameVisible;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public class_238 method_5829() {
        double w = type.method_18386().field_18067 / 2;
        return new class_238(x - w, y, z - w, x + w, y + height(), z + w);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_20620(double x, double y, double z) {
        method_5814(x, y, z);
    }

    /**
     * Ignores the flags, so the coordinates are always absolute, and always returns true.
     */
    public boolean method_48105(class_3218 destination, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
        if (destination != world) {
            world.removeEntity(this);
            world = destination;
            destination.method_8649(this);
        }
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    public void method_5719(class_1297 other) {
        method_5814(other.x, other.y, other.z);
        this.yaw = other.yaw;
        this.pitch = other.pitch;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * Any non-empty fluid counts, lava too; Minecraft checks for water overlapping the entity.
     */
    public boolean method_5799() {
        return !world.method_8320(method_24515()).method_26227().method_15769();
    }

    public boolean method_5869() {
        return !world.method_8320(class_2338.ofFloored(x, y + height() * 0.85, z)).method_26227().method_15769();
    }

    public boolean method_5816() {
        return method_5799();
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /**
     * Always 0 here, since nothing sets it; Minecraft counts ticks spent in powder snow.
     */
    public int method_32312() {
        return frozenTicks;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
        method_5848();
        new ArrayList<>(passengers).forEach(class_1297::method_5848);
        world.removeEntity(this);
    }

    public boolean method_5701() {
        // Always false here; Minecraft reads a silent flag.
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    protected void method_5712(class_2338 pos, class_2680 state) {
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!method_5701()) {
            world.method_43128(null, x, y, z, sound, class_3419.field_15251, volume, pitch);
        }
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5679(class_1282 source) {
        return removed;
    }

    public Iterable<class_1799> method_5661() {
        return Collections.emptyList();
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    protected boolean method_5860(class_1297 entity) {
        return true;
    }

    public boolean method_5804(class_1297 entity) {
        return method_5873(entity, false);
    }

    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == vehicle || !force && !method_5860(entity)) {
            return false;
        }
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        // The rider sits 0.5 above the vehicle, as in tickPhysics; Minecraft uses each vehicle's
        // passenger offset.
        method_5814(entity.x, entity.y + 0.5, entity.z);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_5647(class_2487 nbt) {
        // Writes X, Y and Z doubles and a plain-string name; Minecraft saves a Pos list and a JSON
        // text name, so this data won't match the game's format.
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_25927("UUID", uuid);
        if (customName != null) {
            nbt.method_10582("CustomName", customName.getString());
        }
        nbt.method_10556("CustomNameVisible", customNameVisible);
        nbt.method_10556("NoGravity", noGravity);
        method_5652(nbt);
    }

    public void method_5651(class_2487 nbt) {
        method_5814(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"));
        uuid = nbt.method_25926("UUID");
        if (nbt.method_10545("CustomName")) {
            customName = class_2561.method_43470(nbt.method_10558("CustomName"));
        }
        customNameVisible = nbt.method_10577("CustomNameVisible");
        noGravity = nbt.method_10577("NoGravity");
        method_5749(nbt);
    }

    @Override
    public String toString() {
        return String.format("#%d %s '%s' %s", id, type, method_5477().getString(), method_19538());
    }
}

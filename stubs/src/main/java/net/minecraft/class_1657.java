// Stand-in for Minecraft's PlayerEntity (class_1657): moves only when teleported; not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private boolean creative;
    private boolean spectator;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        setUuid(profile.getId());
    }

    public static class_5132.class_5133 method_26956() {
        return new class_5132.class_5133()
                .method_26867(class_5134.field_23716)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26867(class_5134.field_23724)
                .method_26868(class_5134.field_23721, 1.0);
    }

    @Override
    protected void tickPhysics(double walkX, double walkZ) {
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public boolean method_7337() {
        return creative;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }

    /**
     * Creative or spectator mode blocks every damage source here, whereas the game still lets
     * sources that bypass invulnerability, such as the void, hurt such players.
     */
    @Override
    public boolean method_5679(class_1282 source) {
        return super.method_5679(source) || creative || spectator;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + profile.getName() + ": " + message.getString());
    }

    public enum class_1658 {
        field_7529,
        field_7531
    }
}

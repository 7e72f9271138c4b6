// Stand-in for Minecraft's Blocks (class_2246); only the blocks the mod and the console name; not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2246 {
    /**
     * This map is extra to the game, whose blocks are found by namespaced identifier in the block
     * registry; names here have no namespace.
     */
    public static final Map<String, class_2248> BY_NAME = new LinkedHashMap<>();
    public static final class_2248 field_10124 = add(new class_2248("air", false, false, true, 0.0f, false));
    public static final class_2248 field_10340 = add(new class_2248("stone", true, true, false, 1.5f, false));
    public static final class_2248 field_10445 = add(new class_2248("cobblestone", true, true, false, 2.0f, false));
    public static final class_2248 field_9987 = add(new class_2248("bedrock", true, true, false, -1.0f, false));
    public static final class_2248 field_10540 = add(new class_2248("obsidian", true, true, false, 50.0f, false));
    public static final class_2248 field_22423 = add(new class_2248("crying_obsidian", true, true, false, 50.0f, false));
    public static final class_2248 field_10499 = add(new class_2248("barrier", true, true, false, -1.0f, false));
    public static final class_2248 field_10525 = add(new class_2248("command_block", true, true, false, -1.0f, false));
    public static final class_2248 field_10395 = add(new class_2248("repeating_command_block", true, true, false, -1.0f, false));
    public static final class_2248 field_10263 = add(new class_2248("chain_command_block", true, true, false, -1.0f, false));
    public static final class_2248 field_10465 = add(new class_2248("structure_block", true, true, false, -1.0f, false));
    public static final class_2248 field_16540 = add(new class_2248("jigsaw", true, true, false, -1.0f, false));
    public static final class_2248 field_10398 = add(new class_2248("end_portal_frame", true, false, false, -1.0f, false));
    public static final class_2248 field_10027 = add(new class_2248("end_portal", false, false, false, -1.0f, false));
    public static final class_2248 field_10316 = add(new class_2248("nether_portal", false, false, false, -1.0f, false));
    public static final class_2248 field_10382 = add(new class_2248("water", false, false, true, 100.0f, true));
    public static final class_2248 field_10164 = add(new class_2248("lava", false, false, true, 100.0f, true));
    public static final class_2248 field_10336 = add(new class_2248("torch", false, false, false, 0.0f, false));
    public static final class_2248 field_27879 = add(new class_2248("powder_snow", false, false, false, 0.25f, false));
    /**
     * Open is its only property, false by default as in the game; the game's door also has facing,
     * half, hinge and powered.
     */
    public static final class_2248 field_10149 = add(new class_2323("oak_door"));

    private static class_2248 add(class_2248 block) {
        BY_NAME.put(block.name, block);
        return block;
    }
}

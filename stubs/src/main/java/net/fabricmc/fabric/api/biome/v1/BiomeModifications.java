// Stand-in for Fabric API's BiomeModifications: keeps the added spawn entries; not the real library.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.class_1299;
import net.minecraft.class_1311;

public final class BiomeModifications {
    public static final List<SpawnEntry> SPAWNS = new ArrayList<>();

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup, class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) {
        // Nothing is applied to any biome here, unlike Fabric API; entries only accumulate.
        SPAWNS.add(new SpawnEntry(selector, spawnGroup, type, weight, minGroupSize, maxGroupSize));
    }

    public record SpawnEntry(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup, class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) {
    }
}

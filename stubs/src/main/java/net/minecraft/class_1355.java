// Stand-in for Minecraft's GoalSelector (class_1355): priorities and controls; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<class_1352.class_4134, Entry> held = new EnumMap<>(class_1352.class_4134.class);

    public void method_6277(int priority, class_1352 goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) {
            i++;
        }
        goals.add(i, new Entry(priority, goal));
    }

    /**
     * Runs the full stop, start and tick pass on every call; Minecraft's mobs rerun start checks
     * only every other tick.
     */
    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.method_6266()) {
                stop(e);
            }
        }
        for (Entry e : goals) {
            if (!e.running && e.goal.method_6271().stream().allMatch(c -> held.get(c) == null || held.get(c).priority > e.priority && held.get(c).goal.method_6267()) && e.goal.method_6264()) {
                for (class_1352.class_4134 control : e.goal.method_6271()) {
                    if (held.get(control) != null) {
                        stop(held.get(control));
                    }
                    held.put(control, e);
                }
                e.running = true;
                e.goal.method_6269();
            }
        }
        for (Entry e : goals) {
            if (e.running) {
                e.goal.method_6268();
            }
        }
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.method_6270();
        e.goal.method_6271().forEach(c -> held.remove(c, e));
    }

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}

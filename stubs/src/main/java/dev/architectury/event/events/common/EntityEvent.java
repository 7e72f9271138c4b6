// Stand-in for Architectury's EntityEvent: LIVING_DEATH stops at the first result that is not pass; not the real library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public interface EntityEvent {
    Event<LivingDeath> LIVING_DEATH = new Event<>() {
        private final List<LivingDeath> listeners = new ArrayList<>();

        @Override
        public LivingDeath invoker() {
            return (entity, source) -> {
                for (LivingDeath listener : listeners) {
                    EventResult result = listener.die(entity, source);
                    if (result != EventResult.pass()) {
                        return result;
                    }
                }
                return EventResult.pass();
            };
        }

        @Override
        public void register(LivingDeath listener) {
            listeners.add(listener);
        }
    };

    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }
}

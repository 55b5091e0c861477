package jclient;

import java.util.ArrayList;
import java.util.List;

/** The alarm manager's triggerables, and those found fired by the last evaluation. */
class TriggerRegistry {
    private final List<Triggerable> triggerables = new ArrayList<Triggerable>();
    private final List<Triggerable> triggered = new ArrayList<Triggerable>();

    static void add(TriggerRegistry registry, Triggerable t) {
        if (!registry.triggerables.contains(t)) {
            registry.triggerables.add(t);
        }
    }

    static void clearAll(TriggerRegistry registry) {
        registry.triggerables.clear();
        registry.triggered.clear();
    }

    /** In an enabled round, finds the triggerables that fired; returns whether there are any. */
    static boolean evaluate(TriggerRegistry registry, boolean enabled) {
        if (!enabled) {
            return false;
        }
        registry.triggered.clear();
        for (Triggerable t : registry.triggerables) {
            if (t.isTriggered()) {
                registry.triggered.add(t);
            }
        }
        return !registry.triggered.isEmpty();
    }

    boolean hasTriggered() {
        return !triggered.isEmpty();
    }

    public String toString() {
        return triggerables.toString();
    }
}

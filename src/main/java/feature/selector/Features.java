/*
 * Keeps the selector's features keyed by their item, in the order first added; adding an item
 * again replaces its feature but keeps its place.
 */
package feature.selector;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The features of the selector, by their item. */
public class Features {
    private final Map<SelectorItem, Feature> features = new LinkedHashMap<SelectorItem, Feature>();

    void add(SelectorItem item, Feature feature) {
        features.put(item, feature);
    }

    public boolean contains(SelectorItem item) {
        return features.containsKey(item);
    }

    public Feature getFeature(SelectorItem item) {
        return features.get(item);
    }

    /**
     * A live view of the map, not a copy.
     */
    public Collection<Feature> all() {
        return features.values();
    }
}

package solleza.indicator;

import java.util.HashMap;
import java.util.Map;

import com.ib.indicators.ma.IndicatorPlugin;
import com.ib.indicators.williams.WilliamsOscillator;
import com.ib.support.indicator.IndicatorConfig;
import com.ib.support.indicator.IndicatorSpec;
import com.ib.support.plugin.PluginKey;
import com.ib.support.plugin.PluginRegistry;

/**
 * The chart's indicator registry. A plug-in's config is bound under its id and the class it
 * names under the same key; a chart request whose name is a bound id is an indicator request.
 */
public class Indicators implements PluginRegistry {
    private static final Indicators REGISTRY = new Indicators();

    static {
        REGISTRY.registerPlugin(WilliamsOscillator.class);
    }

    private final Map<PluginKey, Class> classes = new HashMap<>();
    private final Map<PluginKey, IndicatorConfig> configs = new HashMap<>();

    public static Indicators getRegistry() {
        return REGISTRY;
    }

    public static boolean isIndicator(String name) {
        return REGISTRY.getConfig(name) != null;
    }

    public void bindClass(PluginKey key, Class pluginClass) {
        classes.put(key, pluginClass);
    }

    public void bindConfig(PluginKey key, IndicatorConfig config) {
        configs.put(key, config);
    }

    public void registerPlugin(Class pluginClass) {
        try {
            IndicatorPlugin plugin = (IndicatorPlugin) pluginClass.getDeclaredConstructor().newInstance();
            IndicatorConfig config = plugin.createConfig();
            PluginKey key = new PluginKey(config.getId());
            bindClass(key, Class.forName(plugin.getClassName()));
            bindConfig(key, config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not an indicator plug-in: " + pluginClass.getName(), e);
        }
    }

    public IndicatorConfig getConfig(String id) {
        return configs.get(new PluginKey(id));
    }

    /** A new indicator of the class bound under the id, or null when none is. */
    public IndicatorSpec createIndicator(String id) {
        Class indicatorClass = classes.get(new PluginKey(id));
        if (indicatorClass == null) {
            return null;
        }
        try {
            return (IndicatorSpec) indicatorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create indicator " + id, e);
        }
    }
}

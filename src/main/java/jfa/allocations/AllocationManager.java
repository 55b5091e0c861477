package jfa.allocations;

import java.util.LinkedHashMap;
import java.util.Map;

import jfa.groups.Group;

/** The advisor's allocation presets and account groups by name; the server has named none. */
public class AllocationManager {
    private final AllocationPresets presets = new AllocationPresets();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();

    public AllocationPresets getPresets() {
        return presets;
    }

    public Map<String, Group> getGroups() {
        return groups;
    }

    public boolean containsGroup(String name) {
        return groups.containsKey(name);
    }
}

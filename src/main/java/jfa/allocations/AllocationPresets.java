package jfa.allocations;

/** The advisor's allocation presets; none is selected until the server names some. */
public class AllocationPresets {
    private String selected;

    public String getSelected() {
        return selected;
    }
}

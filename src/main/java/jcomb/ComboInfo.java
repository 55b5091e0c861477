package jcomb;

/** A combination contract the session knows: its name. */
public class ComboInfo {
    private final String name;

    public ComboInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package feature.slb;

/** A stock-loan lot of a holding, known by its id. */
public class LendingEntry {
    private final String id;

    public LendingEntry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

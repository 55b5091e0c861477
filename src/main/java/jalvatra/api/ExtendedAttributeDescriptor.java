package jalvatra.api;

/** Names one attribute of a risk-feed object (a contract parameter, a risk measure). */
public class ExtendedAttributeDescriptor {
    private final String name;

    public ExtendedAttributeDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

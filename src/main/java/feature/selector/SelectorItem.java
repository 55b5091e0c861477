package feature.selector;

/** An item of the selector: a feature the user can pick in the selector table or menu. */
public class SelectorItem {
    private final String name;

    public SelectorItem(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}

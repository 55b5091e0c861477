package feature.configure.data_holders;

/** A list of settings items that the user adds to and reorders. */
public interface ConfigurableList {
    void insertNewItemAt(int position);
}

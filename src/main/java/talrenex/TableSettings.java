package talrenex;

/** The settings of a table that are saved with the session: its column layout. */
public interface TableSettings {
}

package trader.configuration.data;

/** The groups the user's hot keys are kept in, one a kind of window. */
public enum HotkeyGroups {
    EXECUTION,
    FUNDAMENTALS
}

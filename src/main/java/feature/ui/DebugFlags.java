package feature.ui;

/** The debug switches a panel row is built with; none is set for a user. */
public class DebugFlags {
}

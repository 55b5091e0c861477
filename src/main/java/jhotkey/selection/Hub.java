package jhotkey.selection;

/** The hot keys of a window, which its views' hot keys are bound to. */
public class Hub {
}

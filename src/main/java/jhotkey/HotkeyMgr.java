package jhotkey;

/**
 * A window's hot-key manager: the hot keys bound in the window. The fundamentals window binds
 * none of its own (its order hot-key handler supports no selection).
 */
public class HotkeyMgr {
}

package jtable.inline;

/** A state flag of the inline tables; nothing sets it, so it stays 0. */
class InlineState {
    static int flag;
}

/*
 * Holds two values of independent types, fixed at construction. Neither value is checked for null.
 */
package com.ib.jolt.ref;

public class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}

package com.ib.jolt.ref.price;

/**
 * Shared control counter of the price models; they take their regular path while it is 0.
 */
public class GuardCounter {
    public static int count;
}

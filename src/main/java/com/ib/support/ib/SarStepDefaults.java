/*
 * SAR step limits, settings keys and defaults. The initial and increment defaults both equal the
 * 0.02 initial limit, and the maximum default equals the 0.2 maximum limit.
 */
package com.ib.support.ib;

public class SarStepDefaults {
    public static final double MAXIMUM_STEP_LIMIT = 0.2;
    public static final double INITIAL_STEP_LIMIT = 0.02;

    public static final String INITIAL_STEP_KEY = "initialStep";
    public static final String MAXIMUM_STEP_KEY = "maximumStep";
    public static final String INCREMENT_STEP_KEY = "incrementStep";

    public static final double INITIAL_STEP_DEFAULT = INITIAL_STEP_LIMIT;
    public static final double MAXIMUM_STEP_DEFAULT = MAXIMUM_STEP_LIMIT;
    public static final double INCREMENT_STEP_DEFAULT = INITIAL_STEP_LIMIT;
}

package com.ib.jolt.math;

/**
 * Which sides of a {@link TruncatedNormalDistribution} are cut.
 */
public enum TruncatedNormalDistribution$TruncationType {
    LEFT_TRUNCATE, RIGHT_TRUNCATE, BLOCK_TRUNCATE
}

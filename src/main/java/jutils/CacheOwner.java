package jutils;

/**
 * The owner a chart cache entry is kept for.
 */
public interface CacheOwner {
}

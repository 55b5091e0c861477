package com.ib.nia.service;

/**
 * The engine's model pricing side, as its context offers it.
 */
public interface ModelPricingApi {
}

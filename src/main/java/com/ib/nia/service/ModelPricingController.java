package com.ib.nia.service;

/**
 * The engine's model pricing side.
 */
public class ModelPricingController implements ModelPricingApi {
}

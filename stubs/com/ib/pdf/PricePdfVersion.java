package com.ib.pdf;

/**
 * Stand-in for the version class of the outside Price PDF tool (pricepdf.jar), which can't be
 * had: the client enables the tool when this class loads.
 */
public class PricePdfVersion {
}

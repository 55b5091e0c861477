package jattrib.attribs.slb;

/** The reprice state of a securities-lending execution. */
public enum SLBRepriceStatusEnum {
    NONE
}

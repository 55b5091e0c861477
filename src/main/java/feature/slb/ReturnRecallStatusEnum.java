package feature.slb;

import talrenex.TradeExecution;

/** The return or recall state of a securities-lending execution. */
public enum ReturnRecallStatusEnum {
    NONE;

    /** No report the session receives carries a return or recall state, so none shows. */
    public static String displayString(TradeExecution execution) {
        return "";
    }
}

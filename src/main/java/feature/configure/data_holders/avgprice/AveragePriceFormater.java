package feature.configure.data_holders.avgprice;

/** How average prices are shown. */
public class AveragePriceFormater {
    public enum TYPE {
        GENERIC
    }
}

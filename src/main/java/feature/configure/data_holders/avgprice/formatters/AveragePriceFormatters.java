package feature.configure.data_holders.avgprice.formatters;

import java.text.DecimalFormat;

import feature.configure.data_holders.avgprice.AveragePriceFormater;

/** The format of average prices of each kind. */
public final class AveragePriceFormatters {
    private AveragePriceFormatters() {
    }

    public static DecimalFormat forType(AveragePriceFormater.TYPE type) {
        return new DecimalFormat("0.00####");
    }
}

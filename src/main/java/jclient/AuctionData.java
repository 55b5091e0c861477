package jclient;

/**
 * The auction data of a contract: price, volume, imbalance and its side, Double.MAX_VALUE or
 * Integer.MAX_VALUE until the market data gives them; the price stream gives none yet.
 */
public class AuctionData {
    private double auctionPrice = Double.MAX_VALUE;
    private double auctionVolume = Double.MAX_VALUE;
    private int imbalance = Integer.MAX_VALUE;
    private boolean imbalanceBuy;

    public double getAuctionPrice() {
        return auctionPrice;
    }

    public double getAuctionVolume() {
        return auctionVolume;
    }

    public int getImbalance() {
        return imbalance;
    }

    public boolean isImbalanceBuy() {
        return imbalanceBuy;
    }

    public String getAuctionPriceText() {
        return auctionPrice == Double.MAX_VALUE ? null : String.valueOf(auctionPrice);
    }

    public String getAuctionVolumeText() {
        return auctionVolume == Double.MAX_VALUE ? null : String.valueOf((long) auctionVolume);
    }

    public String getImbalanceText() {
        return imbalance == Integer.MAX_VALUE ? null : String.valueOf(imbalance);
    }
}

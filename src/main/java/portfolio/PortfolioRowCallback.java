package portfolio;

import jclient.RowCallback;

/** The Portfolio page as the owner of its order rows. */
class PortfolioRowCallback implements RowCallback {
    PortfolioRowCallback(PortfolioPanel panel) {
    }
}

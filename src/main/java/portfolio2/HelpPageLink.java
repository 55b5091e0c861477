/*
 * A help link bound to one fixed help page key.
 */
package portfolio2;

import trader.common.HelpLink;

class HelpPageLink extends HelpLink {

HelpPageLink() {
   super("usersguidebook_priceriskanalytics_open_the_ib_risk_navigator_htm");
}
}

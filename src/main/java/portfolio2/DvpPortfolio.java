/*
 * Portfolio of a caller-given account type whose name is always "DVP Portfolio".
 */
package portfolio2;

import jalrotor.AccountType;

public class DvpPortfolio extends Portfolio {
    
    public static final String NAME = "DVP Portfolio";
    
    public DvpPortfolio(AccountType type) {
        super(type);
    }
    
    @Override
    public String getName() {
        return NAME;
    }
}

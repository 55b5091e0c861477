/*
 * Holds position data for a portfolio, where the size follows base quantity plus traded amount
 * whenever either is set. Equality and hashing follow the key: the symbol when one is set,
 * otherwise the contract id. Several accessors read or write the same inherited size.
 */
package portfolio2;


/**
 * A portfolio's position: keyed by a symbol (ctor(String)) or by a contract id. Its size is the base
 * quantity (what a portfolio file holds) plus the amount traded since.
 */
public class Position extends ControlFlags {

    /** Tested by the portfolio code and set by nothing: it stays off. */
    public static boolean debug;

    private String symbol;
    private int baseQuantity;
    private double tradedAmount;
    
    @Override
    public boolean isSymbolKeyed() {
        return symbol != null;
    }
    
    public String getSymbol() {
        return symbol;
    }
    
    public int getConid() {
        return contractId;
    }
    
    public Position(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Base quantity starts at 0, so the whole amount counts as traded and becomes the size.
     */
    public Position(int conid, double amount) {
        this.contractId = conid;
        this.tradedAmount = amount;
        setSize(amount);
    }

    public Position(int conid, double size, double averageCost) {
        this(conid, size);
        setAverageCost(averageCost);
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public void setBaseQuantity(int baseQuantity) {
        this.baseQuantity = baseQuantity;
        // Base 100 with traded 25 gives size 125. A size set through setAmount is overwritten by
        // the next call here or in setTradedAmount.
        setSize(baseQuantity + tradedAmount);
    }

    public double getTradedAmount() {
        return tradedAmount;
    }

    public void setTradedAmount(double tradedAmount) {
        this.tradedAmount = tradedAmount;
        setSize(baseQuantity + tradedAmount);
    }

    public double getQuantity() {
        return getSize();
    }

    public double getAmount() {
        return getSize();
    }

    public void setAmount(double amount) {
        setSize(amount);
    }
    
    public void copyFrom(Position other) {
        super.copyValues(other);
        symbol = other.getSymbol();
        baseQuantity = other.baseQuantity;
        tradedAmount = other.tradedAmount;
    }
    
    @Override
    public int hashCode() {
        // Matches equals: the symbol's hash when keyed by symbol, otherwise the contract id
        // itself.
        return isSymbolKeyed() ? symbol.hashCode() : contractId;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        
        if(!(obj instanceof Position)) {
            return false;
        }
        
        Position other = (Position) obj;
        
        // A symbol-keyed position never equals a contract-keyed one, because the symbol side
        // compares a non-null symbol with null and the contract side rejects symbol keys. Two
        // contract-keyed positions match on conid.
        return isSymbolKeyed() ? java.util.Objects.equals(getSymbol(), other.getSymbol())
                : !other.isSymbolKeyed() && getConid() == other.getConid();
    }
    
    @Override
    public String toString() {
        return (isSymbolKeyed() ? "symbol=" + symbol : "conid=" + contractId) + "  pos=" + getPos() + "  avgCost=" + getAverageCost()
                + "  avgPrice=" + getAveragePrice() + "  desc=" + getDescription();
    }
}

package portfolio2;

import jutils.Logger2;

public class Position extends ControlFlags {
    
    private String symbol;
    
    @Override
    public boolean isSymbolKeyed() {
        return true;
    }
    
    public String getSymbol() {
        return symbol;
    }
    
    public String getConid() {
        return symbol;
    }
    
    public Position(String symbol) {
        this.symbol = symbol;
    }
    
    public void copyFrom(Position other) {
        super.copyValues(other);
        symbol = other.getSymbol();
    }
    
    @Override
    public int hashCode() {
        return symbol.hashCode();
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
        
        return Logger2.safeEquals(getConid(), other.getConid());
    }
    
    @Override
    public String toString() {
        return "symbol=" + symbol + "  pos=" + getPos() + "  avgCost=" + getAverageCost()
                + "  avgPrice=" + getAveragePrice() + "  desc=" + getDescription();
    }
}

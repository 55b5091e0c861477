package jcolumn;

/** The symbol of the order's contract (FIX tag 55); under the id given, with the style its callers name. */
public class SymbolColumn extends OrderColumn {
    public SymbolColumn(int id, int style) {
        super(id, "Symbol", 55);
    }

    SymbolColumn() {
        this(3005, 3005);
    }
}

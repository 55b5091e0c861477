/*
 * Process-wide registry of portfolios, created eagerly in a static block. The name "My Portfolio"
 * always stands for the current portfolio. Other names are looked up first in a map of virtual
 * portfolios and then in the multi-account store. Virtual portfolios are read from and written to
 * XML files through PortfolioIo, and positions can be copied or merged with weights between
 * portfolios.
 */
package portfolio2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jalrotor.AccountType;

import jutils.Logger2;

import portfolio2.jalvatra.JalvaTraRegistry;

public class PortfolioManager {
    private static final PortfolioManager instance;

    static {
        instance = new PortfolioManager();
    }

    /**
     * Virtual portfolios keyed by name; getPortfolioNames lists only this map and clear empties
     * only this map, leaving the store untouched.
     */
    private final Map named;
    private Portfolio current;
    private MultiAccountPortfolio store;

    private PortfolioManager() {
        this.named = new HashMap();
    current = new Portfolio(AccountType.DEFAULT);
        this.store = new MultiAccountPortfolio();
    }

    public static PortfolioManager getInstance() {
        return instance;
    }


    // Current portfolio

    public Portfolio getCurrent() {
        return current;
    }

    public void setCurrent(Portfolio current) {
        this.current = current;
    }


    // Named portfolios

    public boolean hasPortfolio(String name) {
        boolean first=Position.debug;
        // With Position.debug set, only the reserved current-portfolio name counts as present.
        return "My Portfolio".equals(name) || 
            (!first && (named.containsKey(name) ||
             store.containsName(name))
             ) ;
    }

    public Portfolio getPortfolio(String name) {
        Portfolio p = "My Portfolio".equals(name) ?
        this.current : (Portfolio)named.get(name);
	// Falls back to the store when neither the reserved name nor the map matches; the result is
	// null when no source has the name.
	p=p!=null?p: (Portfolio)store.getDbByKey(name);
        return  p;
    }

    public List getPortfolioNames() {
        return new ArrayList(named.keySet());
    }

    public VirtualPortfolio createPortfolio(String name) {
        VirtualPortfolio newFake = new VirtualPortfolio(name);
        // An existing portfolio registered under the same name is replaced.
        named.put(name, newFake);
        return newFake;
    }

    public VirtualPortfolio createPortfolioFromFile(File file) {
        // The absolute path serves as the name, so creating from the same file twice replaces the
        // earlier entry.
        VirtualPortfolio fake = createPortfolio(file.getAbsolutePath());
        fake.setFile(file);
        return fake;
    }

    public void registerPortfolio(VirtualPortfolio p) {
        this.named.put(p.getName(), p);
    }

    public void removePortfolio(String name) {
	boolean first=Position.debug;
        VirtualPortfolio pf = (VirtualPortfolio)named.get(name);
        // Positions are cleared before the map entry is dropped, and the finally removes the name
        // even if clearing throws.
        if (!first&&(pf != null))try {
            pf.clearPositions();
        }  finally {
            named.remove(name);
        }
    }

    public void loadPortfolio(VirtualPortfolio fake) {
	boolean first=Position.debug;
        // Only virtual portfolios are expected here. The map entry is added only when parsing
        // succeeds; a failed read leaves the map unchanged and logs nothing.
        assert first||!fake.isReal();
        if (first|| PortfolioIo.readInto(fake, fake.getFile().getAbsolutePath()))
            this.named.put(fake.getName(), fake);
        else return;
        Logger2.log("portfolio " + fake.getName() + " loaded");
    }

    public void savePortfolio(VirtualPortfolio fake) throws IOException {
        PortfolioIo.writePortfolioXml(fake.getFile().getAbsolutePath(), fake);
    }


    // Utilities

    public void copyPositions(Portfolio source, VirtualPortfolio target) {
        target.clearPositions();
        for (Iterator posIter = source.iteratePositions(); posIter.hasNext();) {
            Position pos = (Position)posIter.next();
            // A new Position object is made for each source position, so the target never holds
            // the source's own instances.
            Position copy = new Position(pos.getConid(), pos.getAmount());
            copy.copyFrom(pos);
            target.addPosition(copy);
if(Position.debug) return;
        }
    }

    public void mergePositions(Portfolio source,
                               VirtualPortfolio target,
                               float weight,
                               float thisWeight) {
        boolean first=Position.debug;
        // A position missing from the target is added at weight times the source amount. An
        // existing one becomes weight*source + thisWeight*own; for example, weights 0.5 and 0.5 on
        // 100 and 300 give 200.
        for (Iterator posIter = source.iteratePositions(); posIter.hasNext();) {
            Position pos = (Position)posIter.next();
            Position mine = target.getPosition(pos.getConid());
            // a real source only contributes its active positions
            if (!first && source.isReal() && !pos.isActive())
                continue;
            if (mine == null)
                {
                Position add = new Position(pos.getConid(),  weight*pos.getAmount());
                add.copyFrom(pos);
                target.addPosition(add);
                }
            else {
                mine.setAmount(weight*pos.getAmount() + thisWeight*mine.getAmount());
                target.updatePositionValue(mine);
            }
            if (first) return;
        }
    }


  public void clear() {
    named.clear();
  }
/**
 * Meant for use after a portfolio's name has changed: the entry stored under the old name is
 * re-keyed to its current name, and the registry is told of the rename.
 */
void renamePortfolio(String oldName){
	VirtualPortfolio n=(VirtualPortfolio)named.get(oldName);
	if (n!=null){
	named.remove(oldName);
	named.put(n.getName(),n);
	
	JalvaTraRegistry.getInstance().renamePortfolio(oldName, n.getName());
	}
	

	 
}

public MultiAccountPortfolio getStore() {
	return store;
}
}

package portfolio2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calvarel.ia.PortfolioIf;

import jalrotor.AccountType;

/**
 * An account's positions, by contract id in the order they came. A real portfolio is the account's
 * own; a virtual one (VirtualPortfolio) is a what-if copy. Listeners hear each position added, changed
 * or removed, with the change type computeChangeType gives.
 */
public class Portfolio implements PortfolioIf {

    /** Hears a portfolio's position changes: type 1 added, 2 removed, 3 changed (computeChangeType). */
    public interface Listener {
        void positionChanged(Portfolio portfolio, Position position, int changeType);
    }

    private final AccountType type;
    private final Map<Integer, Position> positions = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Portfolio(AccountType type) {
        this.type = type;
    }

    public AccountType getAccountType() {
        return type;
    }

    public boolean isReal() {
        return true;
    }

    public String getName() {
        return type.name();
    }

    public synchronized void addListener(Listener l) {
        listeners.add(l);
    }

    public synchronized Position getPosition(int conid) {
        return positions.get(conid);
    }

    public synchronized boolean hasPosition(int conid) {
        return positions.containsKey(conid);
    }

    public synchronized int size() {
        return positions.size();
    }

    public void addPosition(Position pos) {
        synchronized (this) {
            positions.put(pos.getConid(), pos);
        }
        fire(pos, 1);
    }

    public void removePosition(ControlFlags pos) {
        Position removed;
        synchronized (this) {
            removed = positions.remove(pos.getContractId());
        }
        if (removed != null) {
            fire(removed, 2);
        }
    }

    /** Tells the listeners that the position's values changed. */
    public void updatePositionValue(ControlFlags pos) {
        Position p = getPosition(pos.getContractId());
        if (p != null) {
            fire(p, 3);
        }
    }

    /** Puts the position in place of the one of its contract (adding it when there is none). */
    public void updatePosition(Position pos) {
        Position old;
        synchronized (this) {
            old = positions.put(pos.getConid(), pos);
        }
        fire(pos, old == null ? 1 : 3);
    }

    /** Sets the base quantity of the contract's position, made when missing. */
    public void updatePosition(int conid, double baseQuantity) {
        Position pos = getPosition(conid);
        if (pos == null) {
            pos = new Position(conid, 0.0);
            pos.setBaseQuantity(ControlFlags.round(baseQuantity));
            addPosition(pos);
        } else {
            pos.setBaseQuantity(ControlFlags.round(baseQuantity));
            updatePositionValue(pos);
        }
    }

    public synchronized Iterator iteratePositions() {
        return new ArrayList<>(positions.values()).iterator();
    }

    /** The positions of known contracts (a symbol-keyed one has no contract yet). */
    public synchronized Iterator iterateRealPositions() {
        List<Position> real = new ArrayList<>();
        for (Position p : positions.values()) {
            if (!p.isSymbolKeyed()) {
                real.add(p);
            }
        }
        return real.iterator();
    }

    /** The positions of a size other than 0. */
    public synchronized Iterator iterateOpenPositions() {
        List<Position> open = new ArrayList<>();
        for (Position p : positions.values()) {
            if (p.getSize() != 0) {
                open.add(p);
            }
        }
        return open.iterator();
    }

    public void clearPositions() {
        List<Position> all;
        synchronized (this) {
            all = new ArrayList<>(positions.values());
            positions.clear();
        }
        for (Position p : all) {
            fire(p, 2);
        }
    }

    /** 3 (changed) when the market value changed, else 0. */
    protected int computeChangeType(double oldMktVal, double newMktVal) {
        return oldMktVal != newMktVal ? 3 : 0;
    }

    private void fire(Position pos, int changeType) {
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            l.positionChanged(this, pos, changeType);
        }
    }
}

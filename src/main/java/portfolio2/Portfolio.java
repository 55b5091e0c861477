package portfolio2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import calvarel.ia.PortfolioIf;

import ia.var.GraphOwner;

import jalrotor.AccountType;

/**
 * An account's positions, by contract id in the order they came. A real portfolio is the account's
 * own; a virtual one (VirtualPortfolio) is a what-if copy. Listeners hear each position added, changed
 * or removed as a ModelChangeEvent: type 1 added, 2 removed, 3 changed (computeChangeType), with the
 * size it had. The risk graph of its contracts is built for it (GraphOwner).
 */
public class Portfolio implements PortfolioIf, GraphOwner {

    private final AccountType type;
    private final Map<Integer, Position> positions = new LinkedHashMap<>();
    private final EventListenerList listeners = new EventListenerList();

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

    /** A portfolio of one account: an AccountPortfolio. */
    public boolean isAccountSpecific() {
        return false;
    }

    public void addPortfolioListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removePortfolioListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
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

    public void addPosition(ControlFlags position) {
        Position pos = (Position) position;
        synchronized (this) {
            positions.put(pos.getConid(), pos);
        }
        fire(pos, 1, 0);
    }

    public void removePosition(ControlFlags pos) {
        Position removed;
        synchronized (this) {
            removed = positions.remove(pos.getContractId());
        }
        if (removed != null) {
            fire(removed, 2, removed.getSize());
        }
    }

    /** Tells the listeners that the position's values changed. */
    public void updatePositionValue(ControlFlags pos) {
        Position p = getPosition(pos.getContractId());
        if (p != null) {
            fire(p, 3, p.getSize());
        }
    }

    /** Puts the position in place of the one of its contract (adding it when there is none). */
    public void updatePosition(ControlFlags position) {
        Position pos = (Position) position;
        Position old;
        synchronized (this) {
            old = positions.put(pos.getConid(), pos);
        }
        fire(pos, old == null ? 1 : 3, old == null ? 0 : old.getSize());
    }

    /** Sets the base quantity of the contract's position, made when missing. */
    public void updatePosition(int conid, double baseQuantity) {
        Position pos = getPosition(conid);
        if (pos == null) {
            pos = new Position(conid, 0.0);
            pos.setBaseQuantity(ControlFlags.round(baseQuantity));
            addPosition(pos);
        } else {
            double oldSize = pos.getSize();
            pos.setBaseQuantity(ControlFlags.round(baseQuantity));
            fire(pos, 3, oldSize);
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
            fire(p, 2, p.getSize());
        }
    }

    /** 3 (changed) when the market value changed, else 0. */
    protected int computeChangeType(double oldMktVal, double newMktVal) {
        return oldMktVal != newMktVal ? 3 : 0;
    }

    /** Puts the position in the place of its contract's (of plain values, only their size); the size it had before (0 without one). */
    public double replacePosition(ControlFlags position) {
        Position old = getPosition(position.getContractId());
        double oldSize = old == null ? 0 : old.getSize();
        if (position instanceof Position) {
            updatePosition(position);
        } else {
            updatePosition(position.getContractId(), position.getSize());
        }
        return oldSize;
    }

    /** Takes the positions the provider gives. */
    public void loadPositions(jfix.PositionProvider provider) {
        for (Object position : provider.getPositions()) {
            replacePosition((ControlFlags) position);
        }
    }

    public int getPositionCount() {
        return size();
    }

    private void fire(Position pos, int changeType, double oldSize) {
        fireChange(new ModelChangeEvent(this, changeType, pos, oldSize));
    }

    protected void fireChange(javax.swing.event.ChangeEvent event) {
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(event);
        }
    }
}

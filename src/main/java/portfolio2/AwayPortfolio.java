/*
 * Keeps an AWAY-type portfolio in which Position objects live in a local map keyed by contract id,
 * while any other ControlFlags goes to the inherited storage. replacePosition and loadPositions
 * both route by that type test, and the position count adds the two stores together. For a
 * Position, updatePosition either inserts it or copies the new values into the stored object. It
 * fires a ModelChangeEvent when computeChangeType returns nonzero.
 */
package portfolio2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotor.AccountType;

import jfix.PositionProvider;

import jutils.Logger2;


public class AwayPortfolio extends Portfolio {
    
    public static final String NAME = "Away Portfolio";
    /**
     * Maps a contract id to its stored Position. changePosition requires the stored object to be
     * the very instance being modified.
     */
    private final Map positions = new HashMap();
    /**
     * Maps a contract id to the last recorded size, written on insert and on each change.
     */
    private final Map positionValues = new HashMap();
    
    public AwayPortfolio() {
        super(AccountType.AWAY);
    }
    
    @Override
    public double replacePosition(ControlFlags position) {
        if(position instanceof Position) {
            return updatePosition((Position)position);
        } else {
            return super.replacePosition(position);
        }
    }
    
    @Override
    public void loadPositions(PositionProvider svr) {
        List positions = svr.getPositions();
        for(int i = 0; i < positions.size(); i++) {
            ControlFlags avaPos = (ControlFlags) positions.get(i);
            if(avaPos instanceof Position) {
                Position pos = (Position) avaPos;
                updatePosition(pos);
            } else {
                super.replacePosition(avaPos);
            }
        }
    }
    
    @Override
    public int getPositionCount() {
        return positions.size() + super.getPositionCount();
    }
    
    @Override
    public String getName() {
        return NAME;
    }
    
    /**
     * Returns 0.0 for a new conid. Otherwise it returns the size before the copy, which also goes
     * to changePosition as the old value for the change event.
     */
    private double updatePosition(Position newpos) {
        Position position = (Position) positions.get(newpos.getConid());
        if(position == null) {
            addPosition(newpos);
            return 0.0D;
        }
        double v = position.getSize();
        // Copies into the stored object instead of replacing it, so the identity check in
        // changePosition passes.
        position.copyFrom(newpos);
        changePosition(position, v);
        return v;
    }
    
    private void addPosition(Position position) {
        boolean flag = positions.containsKey(position.getConid());
        // -2147483648 stands for no previous value
        int i = -2147483648;
        if(!flag) {
            positions.put(position.getConid(), position);
            positionValues.put(position.getConid(), position.getSize());
            i = computeChangeType(i, position.getSize());
        } else {
            Logger2.error("Position with conid: " + position.getConid() + " already exists");
            return;
        }
        // A duplicate conid is logged in the branch above and returns before any event fires.
        if(i != 0) {
            fireChange(new ModelChangeEvent(this, i, position));
        }
    }
    
    private void changePosition(Position position, double oldSize) {
        if(positions.get(position.getConid()) != position) {
            throw new IllegalArgumentException((new StringBuilder()).append("position ").append(position).append(" is not in portfolio when being modified").toString());
        }
        double newSize = position.getPos();
        positionValues.put(position.getConid(), newSize);
        int changeType = computeChangeType(oldSize, newSize);
        if(changeType != 0) {
            fireChange(new ModelChangeEvent(this, changeType, position, oldSize));
        }
    }
}

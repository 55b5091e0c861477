/*
 * A renamable portfolio, VIRTUAL by default, that can point at a file and records the contract ids
 * of positions whose size was edited or that were removed. Renaming reports the old name to
 * PortfolioManager. computeChangeType is overridden to compare values against a missing-value
 * sentinel.
 */
package portfolio2;

import java.io.File;
import java.util.HashSet;

import jalrotor.AccountType;

import calvarel.ia.VirtualPortfolioIf;

/**
 * A portfolio that is modifiable.
 *
 */
public class VirtualPortfolio extends Portfolio implements VirtualPortfolioIf {

    private String name;
    private File file;
    // conids
    private HashSet positionsEdited = new HashSet();

    VirtualPortfolio(AccountType type, String name) {
        super(type);
        this.name = name;
        this.file = null;
    }

    VirtualPortfolio(String name) {
        this(AccountType.VIRTUAL, name);
    }

    VirtualPortfolio() {
        this("");
    }

    @Override
    public boolean isReal() {
        return false;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String newName) {
        // The current name must be non-null or this throws. An unchanged name returns without
        // notifying the manager, which is called after the field already holds the new name.
        if (this.name.equals(newName)) {
            return;
        }
        String str = this.name;
        this.name = newName;

        PortfolioManager.getInstance().renamePortfolio(str);
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean hasPositionEdited() {
        return !this.positionsEdited.isEmpty();
    }

    public boolean isEdited(int conid) {
        return this.positionsEdited.contains(new Integer(conid));
    }

    public void clearPositionEdited() {
        this.positionsEdited.clear();
    }

    public void editPositionSize(int conid, double size) {
        ControlFlags position = getPosition(conid);
        if (position == null) {
            return;
        }
        double d = position.getSize();
        // An unknown conid or an unchanged size is ignored and not marked as edited.
        if (d == size) {
            return;
        }
        position.setSize(size);
        this.positionsEdited.add(new Integer(conid));
        updatePositionValue(position);
    }

    @Override
    public void removePosition(ControlFlags portPos) {
        // Marked before removal. The int conid boxes to Integer, matching the keys that isEdited
        // looks up.
        positionsEdited.add(portPos.getContractId());
        super.removePosition(portPos);
    }
    
    // -2147483648 stands for a missing value
    @Override
    protected int computeChangeType(double oldMktVal, double newMktVal) {
        // Missing to 5.0 gives 1, 5.0 to missing gives 2, and 5.0 to 7.0 gives 3. Equal values,
        // including two missing ones, give 0.
        if (oldMktVal == -2147483648.0d && newMktVal != -2147483648.0d) {
            return 1;
        }

        if (oldMktVal != -2147483648.0d && newMktVal == -2147483648.0d) {
            return 2;
        }

        if (oldMktVal != -2147483648.0d && newMktVal != -2147483648.0d && oldMktVal != newMktVal) {
            return 3;
        }

        return 0;
    }
}

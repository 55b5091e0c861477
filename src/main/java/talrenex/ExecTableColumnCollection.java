/*
 * Keeps the column layout of an execution table: a master list of ColumnInfo entries, held in the
 * user's order, and a derived list of the columns currently shown. init merges a ColumnDef array
 * into the master list for a given mode, drops columns that the session or QA features disallow,
 * sorts on first build, rebuilds the shown list and registers itself with the session as a
 * listener. The first non-null refresh event then prunes account, clearing, allocation and
 * soft-dollar columns to match the session, and the collection unregisters. applySettings switches
 * columns on when an execution first carries matching data, recording one-time flags in the shared
 * session settings. Index-based edits (width, move, reorder) map shown or allowed positions back
 * to master positions; copy deep-copies and re-runs init as a copy.
 */
package talrenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import feature.selector.SelectorConstants;
import feature.selector.SelectorItem;
import feature.softdollar.SoftDollarType;
import jclient.ClientSession;
import jfix.DescriptionFormatter;
import jfix.QaFeatures;
import jfix.RefreshEvent;
import jsetting.ExportType;
import jsetting.IExportSettings;
import jsetting.UpgradeHistory;
import jsetting.WindowsSettings;
import jutils.ColumnListener;
import jutils.Logger2;
import mivalia.DontObfuscate;
import trader.common.tag.ColumnTags;

public class ExecTableColumnCollection implements DontObfuscate, ColumnListener
{
    /**
     * Every session query goes through the singleton, so all instances see the same session state
     * and settings.
     */
    private ClientSession getSession()
    {
        return ClientSession.getInstance();
    }

    public int getColumnCount()
    {
        return m_arAllColumns.size();
    }

    public SelectorItem[] getSelectedItems()
    {
        return selectedItems;
    }

    /**
     * visibleColumns is transient and stays null until init or rebuildVisibleColumns runs, so the
     * count reads 0 before then.
     */
    public int getVisibleColumnCount() {
        return visibleColumns == null ? 0 : visibleColumns.size();
    }

    public String getColumnName(int index)
    {
        return m_arAllColumns.getNameById(index);
    }

    public int getColumnIndex(String s)
    {
        return m_arAllColumns.indexOfName(s);
    }

    public ColumnInfo getVisibleColumn(int index)
    {
        return visibleColumns.getColumn(index);
    }

    public ColumnInfo getColumn(int index) {
        return m_arAllColumns.getColumn(index);
    }

    public ExecTableColumnCollection()
    {
    }

    /**
     * Marks the collection as a trade report. rebuildVisibleColumns then skips forcing the account
     * column in advisor mode, and init uses the settings to force the ID and Vol. Link columns in
     * PRINT and SAVE modes.
     */
    public ExecTableColumnCollection(IExportSettings s)
    {
        exportSettings = s;
        m_isExportTradeReport = true;
    }

    // each mode has its own bit in the column definition's flags
    private boolean isColumnFlagSet(int mode, int index)
    {
        // Modes with no case, and mode 9 has no constant, get false. Some modes share a bit:
        // MODE_STANDARD and MODE_FULL both test FLAG_EDITABLE.
        switch (mode)
        {
            case MODE_BASIC:
                return columnDefs[index].hasFlag(FLAG_VISIBLE);
            case MODE_STANDARD:
                return columnDefs[index].hasFlag(FLAG_EDITABLE);
            case MODE_FULL:
                return columnDefs[index].hasFlag(FLAG_EDITABLE);
            case MODE_EXTENDED:
                return columnDefs[index].hasFlag(FLAG_SORTABLE);
            case MODE_CUSTOM:
                return columnDefs[index].hasFlag(FLAG_FILTERABLE);
            case MODE_SIMPLE:
                return columnDefs[index].hasFlag(FLAG_GROUPABLE);
            case MODE_DETAILED:
                return columnDefs[index].hasFlag(FLAG_SORTABLE);
            case MODE_SUMMARY:
                return columnDefs[index].hasFlag(FLAG_SORTABLE);
            case MODE_TRADE:
                return columnDefs[index].hasFlag(FLAG_PINNED);
            case MODE_REPORT:
                return columnDefs[index].hasFlag(FLAG_HIDDEN);
            case MODE_EXPORT:
                return columnDefs[index].hasFlag(FLAG_SORTABLE);
            case MODE_PRINT:
                return columnDefs[index].hasFlag(FLAG_WRAPPED);
            case MODE_SAVE:
                return columnDefs[index].hasFlag(FLAG_RIGHT_ALIGNED);
            case MODE_LOAD:
                return columnDefs[index].hasFlag(FLAG_CENTERED);
            case MODE_SYNC:
                return columnDefs[index].hasFlag(FLAG_EXPORTED);
            default :
                return false;
        }
    }

    /**
     * Stored columns are matched by id and keep their position, while definitions not yet in the
     * list are appended. Label, selector, fixed and width are taken from cd on every call.
     */
    public void init(int mode, ColumnDef[] cd, boolean onCopy)
    {
        // Mode and definitions are transient, so a deserialized or copied collection needs init
        // again before createColumnInfo or applySettings can rely on them.
        columnType = mode;
        columnDefs = cd;

        // Sorting happens only when the master list is first created, and never for PRINT, SAVE,
        // LOAD or SYNC. Later calls keep the order the user arranged.
        int sortNeeded = 0;

        if(m_arAllColumns==null) {
            if (mode != MODE_PRINT && mode != MODE_SAVE
                    && mode != MODE_LOAD && mode != MODE_SYNC)
                sortNeeded = 1;

            m_arAllColumns = new ArColumnInfo();
        }

        // Selectors are collected in definition order with no de-duplication, so two definitions
        // sharing one selector object add it twice.
        List selectedItemList = new ArrayList(columnDefs.length);
        for (int index = 0; index < columnDefs.length; ++index) {
            ColumnDef col = columnDefs[index];
            ColumnInfo info = m_arAllColumns.findById(col.getId());
            if (info == null) {
                info = createColumnInfo(index);
                m_arAllColumns.add(info);
            }else {
                // An account column restored from saved state may be of a different ColumnInfo
                // class than the current definition creates. It is then swapped in place, keeping
                // the stored width and its slot in the list.
                if(info.getColId() == COL_ACCOUNT){
                    // replace the stored account column if its type no longer matches the definition
                    ColumnInfo replacement = createColumnInfo(index);
                    if (!replacement.getClass().equals(info.getClass())) {
                        replacement.setWidth(info.getWidth());
                        int idx = m_arAllColumns.indexOf(info);
                        if (idx != -1)
                        {
                            m_arAllColumns.remove(info);
                            m_arAllColumns.add(idx, replacement);
                        }
                        info = replacement;
                    }
                }
            }
            // A disallowed column is removed even if it was only just added, so it never reaches
            // the shown list.
            if(isColumnAllowed(info.getColId())) {
                info.setLabel(col.getKey());
                info.setSelector(col.getSelector());
                info.setFixed(col.getFixed());
                info.setWidth(col.getWidth());
                if (col.getSelector() != null) {
                    selectedItemList.add(col.getSelector());
                }
            }
            else m_arAllColumns.remove(info);
        }
        // Forced state of the ID and Vol. Link columns follows the export settings, but only in
        // PRINT and SAVE modes.
        if (exportSettings != null) {
            if (columnType == MODE_PRINT || columnType == MODE_SAVE) {
                m_arAllColumns.findById(COL_ID).setForced(exportSettings.includeIdColumn());
                m_arAllColumns.findById(COL_VOL_LINK).setForced(exportSettings.includeVolLinkColumn());
            }
        }
        selectedItems = (SelectorItem[]) selectedItemList.toArray(new SelectorItem[selectedItemList.size()]);

        // Confirm and reserved column 19 are dropped after merging, so they stay out of the list
        // even when the definitions include them.
        ColumnInfo column = m_arAllColumns.findById(COL_CONFIRM);
        if (column != null)
            m_arAllColumns.remove(column);
        ColumnInfo col2 = m_arAllColumns.findById(COL_RESERVED_19);
        if (col2 != null)
            m_arAllColumns.remove(col2);
        ColumnInfo drillDown = m_arAllColumns.findById(COL_DRILL_DOWN);
        if (drillDown != null && drillDown.getWidth() < MIN_DRILL_DOWN_WIDTH)
            drillDown.setWidth(MIN_DRILL_DOWN_WIDTH);

        // A copy is pruned at once against the session, since copies never register and so never
        // get the refresh event that prunes them.
        if (onCopy)
            removeHiddenColumns();


        if (sortNeeded == 1)
            Collections.sort(m_arAllColumns, sortComparator);

        // Rebuilt last, so the shown list reflects every removal and the sort above.
        rebuildVisibleColumns();

        // SYNC mode still registers; PRINT, SAVE and LOAD, like copies, do not.
        if (!onCopy && columnType != MODE_PRINT && columnType != MODE_SAVE
                && columnType != MODE_LOAD)
            getSession().register(this);
    }

    /**
     * Ids come out in shown order, which is the master order filtered to active columns.
     */
    public final int[] getVisibleColumnIds()
    {
        int[] columnOrder = new int[getVisibleColumnCount()];
        for (int i = 0; i < columnOrder.length; i++)
            columnOrder[i] = getVisibleColumn(i).getColId();
        return columnOrder;
    }

    private ColumnInfo createColumnInfo(int i)
    {
        // The mode bit for definition i tells createInfo which initial state to build; i must
        // index columnDefs.
        return columnDefs[i].createInfo(isColumnFlagSet(columnType,  i));
    }

    public void handleRefresh(RefreshEvent rfrshEvent)
    {
        // A null event is ignored and the listener stays registered. A real event prunes once,
        // rebuilds only if something was removed, then unregisters, so later refreshes do not
        // reach this collection.
        if (rfrshEvent != null) {
            if (removeHiddenColumns())
                rebuildVisibleColumns();
            getSession().unregister(this);
        }
    }

    /**
     * Returns true when at least one column was removed. It does not touch visibleColumns, so
     * callers must rebuild.
     */
    private boolean removeHiddenColumns() {
        boolean v = false;
        boolean isAccount = getSession().isAccountMode()	|| getSession().isAdvisorMode();
        boolean isClearingEnabled = getSession().isClearingEnabled();
        boolean isAllocation = getSession().isAllocationMode() || getSession().isFaMode();
        // With no active account, the soft-dollars column counts as disabled and is removed.
        boolean accountConfigEnabled = (getSession().getActiveAccount() != null)
                && (getSession().getActiveAccount().getConfig().isEnabled());
        ColumnInfo toRemove;
        if (!isAccount) {
            toRemove = m_arAllColumns.findById(COL_ACCOUNT);
            if (toRemove != null) {
                m_arAllColumns.remove(toRemove);
                v = true;
            }
        }
        if (!isClearingEnabled) {
            toRemove = m_arAllColumns.findById(COL_CLEARING);
            if (toRemove != null) {
                m_arAllColumns.remove(toRemove);
                v = true;
            }
            toRemove = m_arAllColumns.findById(COL_CLEARING_ACCT);
            if (toRemove != null) {
                m_arAllColumns.remove(toRemove);
                v = true;
            }
        }
        if (!isAllocation) {
            toRemove = m_arAllColumns.findById(COL_SUBMITTER);
            if (toRemove != null) {
                m_arAllColumns.remove(toRemove);
                v = true;
            }
        }
        if (!accountConfigEnabled) {
            toRemove = m_arAllColumns.findById(COL_SOFT_DOLLARS);
            if (toRemove != null) {
                m_arAllColumns.remove(toRemove);
                v = true;
            }
        }
        return v;
    }


    public boolean applySettings(TradeExecution execution)
    {
        // Each check below, apart from yield, is guarded by a flag in the session settings and
        // sets that flag even when this collection lacks the column. The column is therefore
        // switched on at most once per flag, by whichever collection first sees a matching
        // execution.
        boolean changed = false;
        // Yield is not one-time: every yield-formatted execution forces the column enabled again.
        if(execution.getFormatter()==DescriptionFormatter.YIELD_TYPE) {
            ColumnInfo ci= m_arAllColumns.findById(COL_YIELD);
            if(ci!=null) {
                applyFlag(ci,true);
                changed=true;
            }
        }

        boolean combo = getSession().getSettings().getColumnFlags().isComboColumnAdded();
        if (!combo && execution.hasComboKey())
        {
            getSession().getSettings().getColumnFlags().setComboColumnAdded(true);
            ColumnInfo ci= m_arAllColumns.findById(COL_COMB);
            if(ci!=null) {
                applyFlag(ci,false);
                changed=true;
            }
        }

        combo = getSession().getSettings().getColumnFlags().isDrillDownColumnAdded();
        if (!combo && (execution.isComboLeg() || execution.hasLegs() || execution.isCombo())) {
            getSession().getSettings().getColumnFlags().setDrillDownColumnAdded(true);
            ColumnInfo ci= m_arAllColumns.findById(COL_DRILL_DOWN);
            if(ci!=null) {
                applyFlag(ci,false);
                changed=true;
            }
        }

        UpgradeHistory uh = getSession().getSettings().getUpgradeHistory();
        boolean upgradeApplied = uh.isApplied();
        // Volatility is switched on only for executions the session's volatility filter accepts,
        // and only in BASIC or EXTENDED mode. Other modes leave the flag unset for a later
        // collection.
        if(!upgradeApplied && (getSession().getExecutionFilters().getVolatilityFilter().accepts(execution) && (columnType==MODE_BASIC || columnType==MODE_EXTENDED))) {
            uh.setApplied(true);
            ColumnInfo ci= m_arAllColumns.findById(COL_VOLATILITY);
            if(ci!=null) {
                applyFlag(ci,false);
                changed=true;
            }
        }


        if(!uh.isLoaded() && !Logger2.isBlank(execution.getSavingsText())) {
            uh.setLoaded(true);
            ColumnInfo ci= m_arAllColumns.findById(COL_SAVINGS);
            if(ci!=null) {
                applyFlag(ci,false);
                changed=true;
            }
        }

        if(!uh.isChecked() && execution.getSoftDollarType()!= SoftDollarType.NONE) {
            uh.setChecked(true);
            ColumnInfo ci= m_arAllColumns.findById(COL_SOFT_DOLLARS);
            if(ci!=null) {
                applyFlag(ci,false);
                changed=true;
            }
        }

        // Besides its one-time flag, the extra-tag column must also be allowed before it is
        // enabled.
        if(execution.getFormatter()== DescriptionFormatter.TAGGED_TYPE && !uh.isDone()) {
            uh.setDone(true);
            ColumnInfo ci= m_arAllColumns.findById(COL_EXTRA_TAG);
            if(ci!=null && ci.isAllowed()) {
                applyFlag(ci,false);
                changed=true;
            }
        }

        // The shown list is rebuilt only when a column was actually enabled. The return value
        // tells the caller the layout changed.
        if (changed) rebuildVisibleColumns();
        return changed;        
    }

    /**
     * Compares selectors by identity, not equals, across all master columns, whether shown or not.
     */
    boolean containsSelector(SelectorItem selector)
    {
        for (int i = 0; i < m_arAllColumns.size(); i++)
        {
            final ColumnInfo column = m_arAllColumns.getColumn(i);
            if (column.getSelector() == selector)
                return true;
        }
        return false;
    }



    /**
     * Linear scan of the master list; null when the id is absent, for example after pruning or a
     * disallowed check.
     */
    public ColumnInfo findColumn(int colId)
    {
        for (final Iterator i = m_arAllColumns.iterator(); i.hasNext();)
        {
            final ColumnInfo info = (ColumnInfo)i.next();
            if (info.getColId() == colId)
                return info;
        }
        return null;
    }

    /**
     * Builds a new list of columns that are both fixed and allowed, in master order; the
     * ColumnInfo objects themselves are shared.
     */
    ArColumnInfo getFixedColumns()
    {
        ArColumnInfo cols = new ArColumnInfo();
        for (int i = 0; i < m_arAllColumns.size(); i++)
        {
            final ColumnInfo info = m_arAllColumns.getColumn(i);
            if (info.isFixed() && info.isAllowed())
                cols.add(info);
        }
        return cols;
    }



    /**
     * Replaces the shown list with a new one rather than editing it, so references to the old list
     * go stale.
     */
    public void rebuildVisibleColumns() {
        // populate visible columns
        visibleColumns = new ArColumnInfo();
        for (int i = 0; i < m_arAllColumns.size(); i++) {
            ColumnInfo ci = m_arAllColumns.getColumn(i);
            if (ci.isActive()) {
                visibleColumns.add(ci);
                continue;
            }

            // in advisor mode the account column is always shown, except in trade reports
            if (ci.getColId() == COL_ACCOUNT && getSession().isAdvisorMode()) {
                if (m_isExportTradeReport)
                    continue;

                // Enabling here is a side effect on the shared ColumnInfo, so the account column
                // stays enabled in the master list too.
                ci.setEnabled(true);
                visibleColumns.add(ci);
            }
        }
    }

    public static final int[] getExportColumnIds(ExecTableColumnCollection collection, ExportType type)
    {
        // The export type's ordinal indexes a table of codes. 1 gives the full export list, 2 the
        // current shown ids, and anything else the default order. Both static arrays are returned
        // as-is, not copied.
        switch (ExportColumnMap.columnIdsByType[type.ordinal()])
        {
            case 1:              
                return exportAllColumnIds;
            case 2:                               
                return collection.getVisibleColumnIds();
            default:
                return defaultColumnOrder;
        }
    }

    public void setColumnWidth(int colIndex, int width) {
        // colIndex is a shown position. It is resolved to a column id, and the width is set on the
        // master entry with that id.
        int colId = this.visibleColumns.getColumn(colIndex).getColId();
        this.m_arAllColumns.findById(colId).setWidth(width);
    }

    /**
     * Counts allowed columns, which is the index range that getAllowedColumn and moveColumn
     * accept.
     */
    public int countSelectedColumns() {
        int result = 0, p=0;
        for (int i = 0; i<this.m_arAllColumns.size(); i++) {
            p=this.m_arAllColumns.getColumn(i).isAllowed() ? 1 : 0;
            if (p == 1) {
                result++;
            }
        }
        return result;
    }

    public ColumnInfo getAllowedColumn(int index) {
        // index counts allowed columns only. A negative or out-of-range index yields null.
        int pos = toAllColumnsIndex(index);
        return pos < 0 ? null : (pos < m_arAllColumns.size() ?
            m_arAllColumns.getColumn(pos) : null);
    }

    /**
     * direction true moves the column one step toward the front, false one step back. With
     * rawIndex, positions are master positions; otherwise they count allowed columns only.
     * Example: allowed columns at master positions 0, 2 and 5, index 1, direction true: oldPos 2
     * and newPos 0, so the column is removed at 2 and inserted at 0.
     */
    public void moveColumn(int index, boolean direction, boolean rawIndex) {
        int oldPos = rawIndex ? index : toAllColumnsIndex(index);
        int newPos = rawIndex ? index + (direction ? -1 : 1) : toAllColumnsIndex(index + (direction ? -1 : 1));
        // Moving the first column up gives a negative newPos, and the call does nothing.
        if (oldPos < 0 || newPos < 0) {
            return;
        }

        Object obj = m_arAllColumns.remove(oldPos);

        m_arAllColumns.insertElementAt(obj, newPos);
    }

    /**
     * from and to are shown positions. The column lands on the far side of the target's master
     * slot. Example: shown 1 and 3 at master 2 and 6: it is inserted at 7 then removed from 2,
     * ending at 6, just after the target, which is now at 5.
     */
    public void reorderColumns(int from, int to) {
        if (from == to) {
            return;
        }
        ColumnInfo columnH = visibleColumns.getColumn(from);
        int fromPosAll = m_arAllColumns.indexOf(columnH);
        Object columnT = visibleColumns.get(to);
        int toPosAll = m_arAllColumns.indexOf(columnT);
        if (fromPosAll < toPosAll) {
            m_arAllColumns.insertElementAt(columnH, toPosAll + 1);
            m_arAllColumns.remove(fromPosAll);
        } else {
            // Moving backward, the target's master index is below fromPosAll, so removing first
            // does not shift it, and the column lands just before the target.
            m_arAllColumns.remove(fromPosAll);
            m_arAllColumns.insertElementAt(columnH, toPosAll);
        }
        rebuildVisibleColumns();
    }

    // maps a position among the allowed columns to its position among all columns
    private int toAllColumnsIndex(int pos) {
        // Example: allowed flags true, false, true at master 0 to 2 give pos 0 → 0 and pos 1 → 2.
        // A pos beyond the allowed count gives -1.
        int vPos=-1;
        for (int i = 0; i<this.m_arAllColumns.size(); i++) {
            boolean b= this.m_arAllColumns.getColumn(i).isAllowed();
            if (b) {
                vPos++;
            }
            if (b && vPos == pos) {
                return i;
            }
        }
        return -1;
    }

    
    public ExecTableColumnCollection copy()
    {
        // A failed deep copy is logged and null is returned to the caller.
        ExecTableColumnCollection newCollection = (ExecTableColumnCollection) WindowsSettings.deepCopy(this);
        if (newCollection == null) {
            Logger2.logError("deep copy failed");
        } else {
            // Forced flags are copied from this list by position before init runs. init with
            // onCopy true then prunes against the session and does not register the copy.
            newCollection.copyStateFrom(this.m_arAllColumns);
            newCollection.init(this.columnType, this.columnDefs, true);
        }
        return newCollection;        
    }

    private void copyStateFrom(ArColumnInfo arCol)
    {
        // Pairs entries by index, so it relies on the copy's list having the same size and order
        // as arCol, which holds straight after the deep copy.
        for (int i = 0; i < m_arAllColumns.size(); i++)
        {
            ColumnInfo thisInfo = (ColumnInfo)m_arAllColumns.get(i);
            final ColumnInfo info = (ColumnInfo)arCol.get(i);
            thisInfo.setForced(info.getForced());
        }
    }

    /**
     * forced uses forceEnabled; otherwise the column is simply enabled. A null column is ignored.
     */
    private static void applyFlag(ColumnInfo ci, boolean forced) {
        if(ci==null) {
            return;
        }
        if(forced) {
            ci.forceEnabled();
            return;
        }
        ci.setEnabled(true);
    }

    private boolean isColumnAllowed(int colId)
    {
        // With no QA features available, every column is allowed.
        QaFeatures qaFeatures = getSession().getQaFeatures();
        if (qaFeatures == null)
            return true;
        switch (colId)
        {
            case COL_STATUS:
            case COL_TRADER_TAG:
            case COL_EXTRA_TAG:
                return getSession().isUnderlyingAllowed();
            case COL_OMS_COMMISSION_RATE:
                return qaFeatures.isOmsCommissionEnabled();
        }
        return true;
    }


    /**
     * Prunes both lists through their iterators but does not rebuild the shown list;
     * visibleColumns must already exist.
     */
    void removeDisallowedColumns()
    {
        boolean allowed = false;
        for (Iterator i = m_arAllColumns.iterator(); i.hasNext();)
        {
            int colId = ((ColumnInfo)i.next()).getColId();
            allowed = isColumnAllowed(colId);
            if (!allowed)
                i.remove();
        }

        for (Iterator i = visibleColumns.iterator(); i.hasNext();)
        {
            int colId = ((ColumnInfo)i.next()).getColId();
            if (!isColumnAllowed(colId))
                i.remove();
        }
    }

    /**
     * Never throws CloneNotSupportedException; it can return null when the deep copy fails.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    /**
     * The cast throws ClassCastException for any event that is not a RefreshEvent; a null event is
     * passed through and ignored.
     */
    public void handleEvent(Object o) {
        handleRefresh((RefreshEvent)o);
    }





    public static final String DRILL_DOWN_NAME = "Drill_Down";
    /**
     * Floor applied to the drill-down width by init; drillDownColumn itself declares 15.
     */
    private static final int MIN_DRILL_DOWN_WIDTH = 26;
    public static final int NO_COLUMN = -2;
    public static final int INVALID_COLUMN = -1;
    /**
     * Column ids run from 0 to 41. init, findById and the pruning code match columns by these
     * values, not by list position.
     */
    public static final int COL_DRILL_DOWN = 0;
    public static final int COL_ACTION = 1;
    public static final int COL_QUANTITY = 2;
    public static final int COL_UNDERLYING = 3;
    public static final int COL_COMB = 4;
    public static final int COL_DESCRIPTION = 5;
    public static final int COL_PRICE = 6;
    public static final int COL_CURRENCY = 7;
    public static final int COL_EXCHANGE = 8;
    public static final int COL_VWAP_TIME = 9;
    public static final int COL_TIME = 10;
    public static final int COL_ID = 11;
    public static final int COL_ORDER_REF = 12;
    public static final int COL_COMMENT = 13;
    public static final int COL_ACCOUNT = 14;
    public static final int COL_CONFIRM = 15;
    public static final int COL_SUBMITTER = 16;
    public static final int COL_CLEARING = 17;
    public static final int COL_YIELD = 18;
    public static final int COL_RESERVED_19 = 19;
    public static final int COL_COMMISSION = 20;
    public static final int COL_REALIZED_PNL = 21;
    public static final int COL_VOLATILITY = 22;
    public static final int COL_CLEARING_ACCT = 23;
    public static final int COL_SAVINGS = 24;
    public static final int COL_KEY = 25;
    public static final int COL_SOFT_DOLLARS = 26;
    public static final int COL_DESTINATION = 27;
    public static final int COL_EXPIRY = 28;
    public static final int COL_STRIKE = 29;
    public static final int COL_PUT_CALL = 30;
    public static final int COL_SECURITY_TYPE = 31;
    public static final int COL_VOL_LINK = 32;
    public static final int COL_ORDER_ID = 33;
    public static final int COL_OPEN_CLOSE = 34;
    public static final int COL_EXCH_EXEC_ID = 35;
    public static final int COL_EXCH_ORDER_ID = 36;
    public static final int COL_TICKET_ID = 37;
    public static final int COL_STATUS = 38;
    public static final int COL_TRADER_TAG = 39;
    public static final int COL_OMS_COMMISSION_RATE = 40;
    public static final int COL_EXTRA_TAG = 41;
    /**
     * Mode values chosen in isColumnFlagSet; no constant uses 9.
     */
    public static final int MODE_BASIC = 1;
    public static final int MODE_STANDARD = 2;
    public static final int MODE_FULL = 3;
    public static final int MODE_EXTENDED = 4;
    public static final int MODE_CUSTOM = 5;
    public static final int MODE_SIMPLE = 6;
    public static final int MODE_DETAILED = 7;
    public static final int MODE_SUMMARY = 8;
    public static final int MODE_TRADE = 10;
    public static final int MODE_REPORT = 11;
    public static final int MODE_EXPORT = 12;
    public static final int MODE_PRINT = 13;
    public static final int MODE_SAVE = 14;
    public static final int MODE_LOAD = 15;
    public static final int MODE_SYNC = 16;
    /**
     * Single-bit flags from 1 to 1024. FLAG_ALL, 2047, has all eleven set. MASK_DEFAULT_VISIBLE,
     * 109, is VISIBLE, SORTABLE, FILTERABLE, PINNED and HIDDEN. MASK_SECONDARY, 896, is WRAPPED,
     * RIGHT_ALIGNED and CENTERED.
     */
    private static final int FLAG_VISIBLE = 1;
    private static final int FLAG_EDITABLE = 2;
    private static final int FLAG_SORTABLE = 4;
    private static final int FLAG_FILTERABLE = 8;
    private static final int FLAG_GROUPABLE = 16;
    private static final int FLAG_PINNED = 32;
    private static final int FLAG_HIDDEN = 64;
    private static final int FLAG_WRAPPED = 128;
    private static final int FLAG_RIGHT_ALIGNED = 256;
    private static final int FLAG_CENTERED = 512;
    private static final int FLAG_EXPORTED = 1024;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_ALL = 2047;
    private static final int MASK_DEFAULT_VISIBLE = 109;
    private static final int MASK_SECONDARY = 896;
    private static final int FLAG_EMPTY = 0;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;
    private static final boolean SHOW_ON_EXPORT = true;
    private static final boolean HIDE_ON_EXPORT = false;





    /**
     * Definitions are static and shared by every collection. Each carries the id of its COL_
     * constant.
     */
    private static final ColumnDef ticketIdColumn = new ColumnDef(COL_TICKET_ID, "Ticket_ID", 60, true, 0, 0);
    private static final ColumnDef exchOrderIdColumn = new ColumnDef(COL_EXCH_ORDER_ID, "Exch_Order_ID", 60, true, 0, 0);
    private static final ColumnDef exchExecIdColumn = new ColumnDef(COL_EXCH_EXEC_ID, "Exch_Exec_ID", 60, true, 0, 0);
    private static final ColumnDef openCloseColumn = new ColumnDef(COL_OPEN_CLOSE, "Open_Close", 60, true, 0, 0);
    private static final ColumnDef orderIdColumn = new ColumnDef(COL_ORDER_ID, "Order_ID", 60, true, 0, 0);
    private static final ColumnDef destinationColumn = new ColumnDef(COL_DESTINATION, "Destination", 60, true, 0, 32);
    private static final ColumnDef softDollarsColumn = new ColumnDef(COL_SOFT_DOLLARS, "Soft_Dollars", 60, true, 0, 1);
    private static final ColumnDef keyColumn = new ColumnDef(COL_KEY, "Key", 60, true, FLAG_FOUR, 32);
    private static final ColumnDef volatilityColumn = new ColumnDef(COL_VOLATILITY, "Volatility", 60, true, FLAG_FOUR, SelectorConstants.VOLATILITY, FLAG_EMPTY);
    private static final ColumnDef realizedPnlColumn = new ColumnDef(COL_REALIZED_PNL, "Realized_PNL", 80, true, FLAG_FOUR,  SelectorConstants.REALIZED_PNL, 0);
    private static final ColumnDef commissionColumn = new ColumnDef(COL_COMMISSION, "Commission", 60, true, FLAG_FOUR, 591);
    private static final ColumnDef clearingAcctColumn = new ColumnDef(COL_CLEARING_ACCT, "Clearing_Acct", 60, true, 2, 1);
    private static final ColumnDef clearingColumn = new ColumnDef(COL_CLEARING, "Clearing", 60, true, 2, 385);
    private static final ColumnDef orderRefColumn = new ColumnDef(COL_ORDER_REF, "Order_Ref.", 100, true, 0, 961);
    private static final AccountColumnDef accountColumn = new AccountColumnDef(COL_ACCOUNT, "Account", 80, true, 2, 2017);
    private static final ColumnDef submitterColumn = new ColumnDef(COL_SUBMITTER, "Submitter", 60, true, 2,  1601);
    private static final ColumnDef exchangeColumn = new ColumnDef(COL_EXCHANGE, "Exch.", 80, true, 0,  993);
    private static final ColumnDef timeColumn = new ColumnDef(COL_TIME, "Time", 140, true, 0,  2017);
    private static final ColumnDef priceColumn = new ColumnDef(COL_PRICE, "Price", 80, true, FLAG_FOUR, FLAG_ALL);
    private static final ColumnDef descriptionColumn = new ColumnDef(COL_DESCRIPTION, "Description", 120, true, 2, MASK_DEFAULT_VISIBLE);
    private static final ColumnDef combColumn = new ColumnDef(COL_COMB, "Comb.", 30, true, 0, 0);
    private static final ColumnDef quantityColumn = new ColumnDef(COL_QUANTITY, "Quantity", 70, true, FLAG_FOUR, FLAG_ALL);
    private static final ColumnDef actionColumn = new ColumnDef(COL_ACTION, "Action", 60, true, FLAG_TWO, FLAG_ALL);
    private static final ColumnDef underlyingColumn = new ColumnDef(COL_UNDERLYING, "Underlying", 80, true, 0,  2029);
    private static final ColumnDef traderTagColumn = new ColumnDef(COL_TRADER_TAG, ColumnTags.TRADER_TAG.getKey(), 60, false, 0, SelectorConstants.STATUS_AND_TAGS, 0);
    private static final ColumnDef statusColumn = new ColumnDef(COL_STATUS, "Status", 60, false, 0, SelectorConstants.STATUS_AND_TAGS, 1024);
    private static final ColumnDef savingsColumn = new ColumnDef(COL_SAVINGS, "Savings", 60, false, 0, 0);
    private static final ColumnDef volLinkColumn = new ColumnDef(COL_VOL_LINK, "Vol._Link", 60, false, 0, 0);
    private static final ColumnDef yieldColumn = new ColumnDef(COL_YIELD, "Yield", 60, false, FLAG_TWO, 0);
    private static final ColumnDef idColumn = new ColumnDef(COL_ID, "ID", 100, false, 0, 384);
    private static final ColumnDef confirmColumn = new ColumnDef(COL_CONFIRM, "Confirm", 80, false, FLAG_TWO, 0);
    private static final ColumnDef commentColumn = new ColumnDef(COL_COMMENT, "Comment", 70, false, FLAG_NONE, 0);
    private static final ColumnDef vwapTimeColumn= new ColumnDef(COL_VWAP_TIME, "Vwap_Time", 120, false, FLAG_NONE, 0);
    private static final ColumnDef currencyColumn= new ColumnDef(COL_CURRENCY, "Currency", 60, false, FLAG_NONE, 321);
    private static final ColumnDef putCallColumn= new ColumnDef(COL_PUT_CALL, "Put_Call", 60, false, FLAG_NONE,  256);
    private static final ColumnDef strikeColumn= new ColumnDef(COL_STRIKE, "Strike", 60, false, FLAG_FOUR,  256);
    private static final ColumnDef expiryColumn= new ColumnDef(COL_EXPIRY, "Expiry", 60, false, FLAG_NONE,  256);
    private static final ColumnDef securityTypeColumn= new ColumnDef(COL_SECURITY_TYPE, "Security_Type", 60, false, FLAG_NONE,  256);
    private static final ColumnDef omsCommissionRateColumn = new ColumnDef(COL_OMS_COMMISSION_RATE, "OMS_Commission_Rate", 60, false, FLAG_NONE, 2017);
    private static final ColumnDef extraTagColumn = new ColumnDef(COL_EXTRA_TAG, ColumnTags.EXTRA_TAG.getKey(), 30, false, FLAG_NONE, SelectorConstants.STATUS_AND_TAGS, FLAG_NONE);
    public static final ColumnDef drillDownColumn= new ColumnDef(COL_DRILL_DOWN, DRILL_DOWN_NAME, 15, false, FLAG_NONE,  32);
    /**
     * Used only when init builds the master list for the first time.
     */
    private static final Comparator sortComparator = new ColumnSortComparator();
    /**
     * Passing this to init for a new collection builds a table with just these eight columns,
     * sorted by sortComparator.
     */
    public static final ColumnDef[] defaultTradeColumns = new ColumnDef[] {
            underlyingColumn, exchangeColumn, descriptionColumn, actionColumn,
            priceColumn, quantityColumn, statusColumn , traderTagColumn};
    /**
     * Holds one definition for every column id except reserved id 19, declared after the
     * definitions it lists so none is null.
     */
    public static final ColumnDef[] allColumns = new ColumnDef[] {
            drillDownColumn, underlyingColumn , securityTypeColumn, expiryColumn,
            strikeColumn, putCallColumn, currencyColumn, actionColumn,
            quantityColumn, combColumn, descriptionColumn, priceColumn,
            timeColumn, exchangeColumn, vwapTimeColumn, commentColumn,
            confirmColumn, submitterColumn, accountColumn, orderRefColumn,
            idColumn, clearingColumn, clearingAcctColumn, yieldColumn, commissionColumn, realizedPnlColumn,
            volatilityColumn, volLinkColumn ,savingsColumn, keyColumn, softDollarsColumn,
            destinationColumn, orderIdColumn, openCloseColumn, exchExecIdColumn, exchOrderIdColumn,
            ticketIdColumn, statusColumn, traderTagColumn, omsCommissionRateColumn, extraTagColumn
    };
    /**
     * Fallback for export types whose table code is neither 1 nor 2.
     */
    public static final int[] defaultColumnOrder = {
            COL_UNDERLYING,
            COL_ACTION,
            COL_QUANTITY,
            COL_PRICE,
            COL_TIME,
            COL_EXCHANGE,
            COL_ACCOUNT,
            COL_ORDER_REF,
            COL_CLEARING
    };
    public static final int exportAllColumnIds[] = new int[] {
            COL_UNDERLYING,
            COL_SECURITY_TYPE,
            COL_EXPIRY,
            COL_STRIKE,
            COL_PUT_CALL,
            COL_CURRENCY,
            COL_ACTION,
            COL_QUANTITY,
            COL_PRICE,
            COL_TIME,
            COL_EXCHANGE,
            COL_ACCOUNT,
            COL_ORDER_REF,
            COL_CLEARING
    };
    /**
     * Not transient, so saved state keeps the user's order, widths and flags. It is null until the
     * first init.
     */
    private ArColumnInfo m_arAllColumns;
    /**
     * Set only by the export-settings constructor.
     */
    private boolean m_isExportTradeReport = false;
    private transient ColumnDef[] columnDefs; // defs to work with
    /**
     * Derived from m_arAllColumns by rebuildVisibleColumns; these transient fields are restored
     * only by init.
     */
    private transient ArColumnInfo visibleColumns;
    private transient int columnType;
    private transient SelectorItem[] selectedItems;
    private transient IExportSettings exportSettings;


}

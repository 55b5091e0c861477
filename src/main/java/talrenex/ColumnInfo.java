/*
 * Describes one table column: a persisted id, alignment, width and enabled flag, plus a transient
 * label, fixed-width flag, selector item and forced-enable override. isActive combines two checks.
 * The column must be enabled, either by the user flag or by a TRUE override, and it must be
 * allowed, meaning it has no selector or the session's selector manager allows that selector. The
 * title and the flag depend on the current ClientSession for column ids 20 and 14. Subclasses
 * supply cell text by overriding getText.
 */
package talrenex;

import java.awt.event.MouseEvent;

import feature.selector.SelectorItem;

import jclient.ClientSession;

import jtable.basic.ColumnDescriptor;

import mivalia.DontObfuscate;
import mivalia.ForQA;

public class ColumnInfo
implements DontObfuscate, ForQA, ColumnDescriptor
{

    private int m_colId;
    private boolean m_enabled;
    private int m_alignment;
    private int m_width;
    /**
     * Three states: null means never forced, TRUE forces the column on, and FALSE means the user
     * overrode a force, so forceEnabled will not apply it again.
     */
    private transient Boolean forced;
    private transient String label = "";
    private transient boolean fixed;
    private transient SelectorItem selector;

    public int getColId()
    {
        return m_colId;
    }

    public int getAlignment()
    {
        return m_alignment;
    }

    public int getWidth()
    {
        return m_width;
    }

    public boolean isEnabled()
    {
        return m_enabled || forced == Boolean.TRUE;
    }

    public boolean isFixed()
    {
        return fixed;
    }

    public SelectorItem getSelector()
    {
        return selector;
    }

    public Boolean getForced()
    {
        return forced;
    }

    public void setForced(final Boolean forced)
    {
        this.forced = forced;
    }

    public void setEnabled(final boolean v)
    {
        m_enabled = v;
        // An explicit choice turns a TRUE override into FALSE. For example, calling
        // setEnabled(false) after forceEnabled() hides the column, and later forceEnabled() calls
        // do nothing.
        if (forced == Boolean.TRUE)
            forced = Boolean.FALSE;
    }

    public void forceEnabled()
    {
        if (forced != null) return;
        forced = Boolean.TRUE;
    }

    public void setWidth(final int width)
    {
        m_width = width;
    }

    public void setFixed(final boolean fixed)
    {
        this.fixed = fixed;
    }

    public void setSelector(final SelectorItem selector)
    {
        this.selector = selector;
    }

    public void setLabel(final String label)
    {
        this.label = label;
    }

    private ClientSession getClientContext()
    {
        return ClientSession.getInstance();
    }

    public ColumnInfo() {}

    public ColumnInfo(final String label, final int colId, final int alignment,
            final boolean fixed, final int width, final boolean enabled)
    {
        this.label = label;
        m_colId = colId;
        m_alignment = alignment;
        this.fixed = fixed;
        m_width = width;
        m_enabled = enabled;
    }

    public boolean isAllowed()
    {
        ColumnInfo c = this;
        // A column without a selector is always allowed, and the session is not consulted.
        return c.selector == null || getClientContext().getSelectorManager().isAllowed(c.selector);
    }

    public String getTitle()
    {
        ColumnInfo c = this;
        // Only column id 20 has a session-dependent title; every other id returns the label as is.
        if (c.m_colId != 20)
            return c.label;
        return getClientContext().useBrokerCommission() ? "Broker Commission" : c.label;
    }

    public String getText(final ExecTableModel model, Object data,
            final MouseEvent mouseEvent)
    {
        return null;
    }

    public boolean isActive()
    {
        ColumnInfo c = this;
        return c.isEnabled() && c.isAllowed();
    }

    public String getDisplayName()
    {
        return getTitle();
    }

    public boolean isFlagged()
    {
        // Column 14 is flagged only when the session reports multiple accounts.
        return (m_colId == 14 ? getClientContext().hasMultipleAccounts() : false);
    }
}

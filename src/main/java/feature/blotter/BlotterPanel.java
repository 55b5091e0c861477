/*
 * Builds the blotter's filter bar: account, symbol, side, key and submitter filters plus a clear
 * button, and a bottom row. The bottom row holds either a show-old check box or, when the client's
 * old-orders feature is on, an OldOrdersPanel selector. Each control's listener calls an
 * on...Entered handler, which normalizes the input, clears conflicting filters and calls
 * refreshFilters to make the context's orders, trades and summary views filter again. matchesRow,
 * matchesSession and matchesMessage test a row, an order pair or an execution against the current
 * field values through matchesFilters. A history listener registered in the constructor also
 * refilters, and only releaseOldPanel removes it.
 */
package feature.blotter;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.ClientOrder;
import jclient.ClientSession;
import jclient.ModelListener;

import talrenex.TradeExecution;
import talrenex.history.HistoryListener;

import jfix.OrderSide;
import jfix.TrailingKey;

import jtscomponents.ValueComboBox;

import trader.common.PanelFactory;
import trader.common.data.table.TableRow;
import trader.common.tag.ColumnTags;
import trader.common.tag.LabeledCheckBox;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;

import jutils.DateUtil;
import jutils.Logger2;
import jutils.TimeSource;

public class BlotterPanel extends JPanel
{
	/**
	 * Choices for the side combo; ALL is the entry that turns off the side filter in
	 * matchesFilters.
	 */
	static final OrderSide[] sides = { OrderSide.ALL, OrderSide.BUY, OrderSide.SELL };

	private final BlotterContext m_context;

	private final JPanel m_filterRow = PanelFactory.createBoxPanel(2);
	private final JTextField m_accountField = new JTextField(7);
	private final JTextField m_symbolField = new JTextField(7);
	private final JTextField m_submitterField = new JTextField(7);
	private final ValueComboBox m_sideCombo = new ValueComboBox(sides);
	private final JButton m_clearButton = new TagButton("Clear_Filter");
	private final JTextField m_trailingKeyField = new JTextField(7);

	private final JPanel m_bottomRow = PanelFactory.createBoxPanel(2);
	private final JCheckBox m_showOldCheckBox = new LabeledCheckBox(ColumnTags.SHOW_OLD);
	/**
	 * Set only by setupOldPanel when old orders are enabled, and set back to null by
	 * releaseOldPanel.
	 */
	private OldOrdersPanel m_oldPanel;

	private final HistoryListener m_historyListener = new BlotterHistoryListener(this);

	private void clearAccountField() {
		m_accountField.setText(null);
	}

	private void clearSymbolField() {
		m_symbolField.setText(null);
	}

	private void clearSubmitterField() {
		m_submitterField.setText(null);
	}

	private void resetSideFilter() {
		m_sideCombo.selectValue(OrderSide.ALL);
	}

	private void clearTrailingKeyField() {
		m_trailingKeyField.setText(null);
	}

	protected BlotterContext getContext() {
		return m_context;
	}

	private ClientSession getClient() {
		return ClientSession.getInstance();
	}

	private boolean isOldOrdersEnabled() {
		return getClient().getFeatures().hasOldOrders();
	}

	public BlotterPanel(BlotterContext context) {
		m_context = context;

		setLayout(new BorderLayout());

		/*
         * Top row
		 */
		if (getClient().hasMultipleAccounts()) {
			// Only clients with several accounts get the account field in the bar.
			m_filterRow.add(new TagLabel("Account"));
			m_filterRow.add(PanelFactory.createGap());
			m_filterRow.add(m_accountField);
			m_filterRow.add(Box.createHorizontalStrut(13));
		}

		m_filterRow.add(new TagLabel("Symbol"));
		m_filterRow.add(PanelFactory.createGap());
		m_filterRow.add(m_symbolField);
		// Capping the maximum size at the preferred size stops BoxLayout from stretching the field
		// to fill the row.
		m_symbolField.setMaximumSize(m_symbolField.getPreferredSize());
		m_filterRow.add(Box.createHorizontalStrut(13));

		m_filterRow.add(new TagLabel("Action"));
		m_filterRow.add(PanelFactory.createGap());
		m_filterRow.add(m_sideCombo);
		m_sideCombo.setMaximumSize(m_sideCombo.getPreferredSize());
		m_filterRow.add(Box.createHorizontalStrut(13));

		m_filterRow.add(new TagLabel("Key"));
		m_filterRow.add(PanelFactory.createGap());
		m_filterRow.add(m_trailingKeyField);

		m_trailingKeyField.setMaximumSize(m_trailingKeyField.getPreferredSize());
		m_filterRow.add(Box.createHorizontalStrut(13));

		m_filterRow.add(new TagLabel("Submitter"));
		m_filterRow.add(PanelFactory.createGap());
		m_filterRow.add(m_submitterField);
		m_submitterField.setMaximumSize(m_submitterField.getPreferredSize());
		m_filterRow.add(Box.createHorizontalStrut(16));

		m_filterRow.add(m_clearButton);
        m_filterRow.add(Box.createHorizontalStrut(15));

		/*
		 * Bottom row
		 */
		if ( ! isOldOrdersEnabled()) {
			// The check box is shown only when the old-orders feature is off; when it is on,
			// setupOldPanel fills this row with the selector's label and control instead.
			m_bottomRow.add(m_showOldCheckBox);
		}

		// This replaces the BorderLayout set above, so the filter row, the bottom row and the
		// trailing glue are laid out left to right.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		add(m_filterRow);
		add(m_bottomRow);

		add(Box.createHorizontalGlue());

		m_accountField.addActionListener(new AccountFieldListener(this));
		m_symbolField.addActionListener(new Position(this));
		m_submitterField.addActionListener(new SubmitterFieldListener(this));
		m_sideCombo.addActionListener(new SideComboListener(this));
		m_trailingKeyField.addActionListener(new TrailingKeyFieldListener(this));
		m_clearButton.addActionListener(new ClearFilterListener(this));
		m_showOldCheckBox.addActionListener(new ShowOldListener(this));
		
		// Builds the old-orders selector into the bottom row and loads its state from the
		// context's config.
		setupOldPanel();

		getClient().getHistoryService().addListener((ModelListener) m_historyListener);

	}

	private void setupOldPanel() {
		
		if ( ! isOldOrdersEnabled()) {
			return;
		}
		
		m_oldPanel = new OldOrdersPanel(this);
		m_oldPanel.init();
		
		m_bottomRow.add(m_oldPanel.getLabel());
		m_bottomRow.add(PanelFactory.createGap());
		m_bottomRow.add(m_oldPanel.getSelector());
		
		BlotterConfig config = m_context.getConfig();
		
		m_oldPanel.loadConfig(config);
	}

	/**
	 * Writes the selector's state into config, the reverse of loadConfig in setupOldPanel; it does
	 * nothing when the feature is off or the panel has been released.
	 */
	public void applyConfig(BlotterConfig config) {
		
		if ( ! isOldOrdersEnabled()) {
			return;
		}
		
		if (m_oldPanel == null) {
			return;
		}
		
		m_oldPanel.saveConfig(config);
	}
	
	/**
	 * Always false when the old-orders feature is on; otherwise it reports the check box.
	 */
	public boolean isOldVisible() {
		
		if (isOldOrdersEnabled()) {
			return false;
		}
		
		return isShowOldSelected();
	}

	/**
	 * With the feature on, old orders count as selected when the selector's range contains the
	 * current time. That path uses m_oldPanel without a null check, so it must not run after
	 * releaseOldPanel.
	 */
	public boolean isShowOldSelected() {
		
		if (isOldOrdersEnabled()) {
			return m_oldPanel.getRange().contains(TimeSource.now());
		}
		
		return m_showOldCheckBox.isSelected();
	}
	
	private void onToggleShowOld() {

		refreshFilters();

		// The views are refiltered before history is requested; the history listener refilters
		// again on each model change.
		if (isShowOldSelected()) {
			getClient().getOrderManager().getHistoryRequests().requestAll();
		}
	}

	private void onAccountEntered() {

		m_accountField.setText(m_accountField.getText().toUpperCase());

		// Entering any field filter clears the key filter, and entering a key clears all the
		// others, so these handlers never leave key and field filters active together.
		clearTrailingKeyField();
		refreshFilters();
	}

	private void onSymbolEntered() {

		// Upper-casing matters here because the symbol filter compares with the case-sensitive
		// equals.
		m_symbolField.setText(m_symbolField.getText().toUpperCase());

		clearTrailingKeyField();
		refreshFilters();
	}

	private void onSubmitterEntered() {
		clearTrailingKeyField();
		refreshFilters();
	}

	private void onSideEntered() {
		clearTrailingKeyField();
		refreshFilters();
	}

	private void onTrailingKeyEntered() {
		clearAccountField();
		clearSymbolField();
		resetSideFilter();
		clearSubmitterField();
		refreshFilters();
	}

	void resetFilters() {

		clearAccountField();
		clearSymbolField();
		resetSideFilter();
		clearTrailingKeyField();
		clearSubmitterField();

		refreshFilters();
	}

	/**
	 * Toggles the key filter. A key equal to the current one empties the field, and any other key
	 * is written in. Both paths clear the other filters and refilter. For example, with the field
	 * holding 3, key 3 empties it and key 5 sets it to 5.
	 */
	void setTrailingKeyValue(int key) {

		if (key == Integer.MAX_VALUE) {
			key = 0;
		}

		// An empty or non-numeric field parses to Integer.MAX_VALUE, which cannot equal key after
		// the mapping above, so such a field is always overwritten.
		int oldKey = parseTrailingKey();

		if (key != oldKey) {
			m_trailingKeyField.setText("" + key);
			onTrailingKeyEntered();
		}
		else {
			clearTrailingKeyField();
			onTrailingKeyEntered();
		}
	}

	/**
	 * Executions pass through the same filters as rows: the trade code serves as the order id, the
	 * combo label as the symbol, the text as submitter info and the char code as the side.
	 */
	public boolean matchesMessage(TradeExecution message) {

		return matchesFilters(
				message.getTradeCode(),
				message.getDisplayComboLabel(),
				message.getTextH(),
				message.getCharCode(),
				message.getTrailingKeyIndex(),
				message.getAccountCode());
	}

	/**
	 * True when either order of the pair passes; the second is tested only when the first fails.
	 */
	boolean matchesSession(ClientOrder session1, ClientOrder session2) {

		boolean res1 = matchesRow(session1, session1.getOwner());

		if (res1) {
			return true;
		}

		boolean res2 = matchesRow(session2, session2.getOwner());

		if (res2) {
			return true;
		}

		return false;
	}

	boolean matchesRow(TableRow row, String owner) {

        TrailingKey trailingKey = row.getTrailingKey();

        // Rows without a trailing key get Integer.MAX_VALUE, so a numeric key filter with any
        // other value rejects them.
        int trailingKeyIndex =
                trailingKey == null ?
                        Integer.MAX_VALUE :
                        trailingKey.getIndex();

		// Historical rows must first pass the old-order rules; live rows go straight to the field
		// filters.
		if (row.isHistorical()) {
			if ( ! matchesOldRow(row, owner)) {
				return false;
			}
		}

		return matchesFilters(
				row.getOrderId(),
				row.getSymbol(),
				row.getSubmitterInfo(),
				row.getSideCode(),
				trailingKeyIndex,
				row.getAccount());
	}

	/**
	 * With the feature off, a historical row passes only when show-old is checked and, if owner
	 * has text, owner parses as a recent DateUtil. For example, an unchecked box gives false for
	 * any row, and a checked box with an empty owner gives true.
	 */
	public boolean matchesOldRow(TableRow row, String owner) {

		if ( ! row.isHistorical()) {
			return false;
		}

		if (isOldOrdersEnabled()) {

			if (m_oldPanel == null) {
				return false;
			}

			return m_oldPanel.matches(row, owner);
		}

		boolean showOld = m_showOldCheckBox.isSelected();

		if (Logger2.hasText(owner)) {

			DateUtil dateOwner = DateUtil.parse(owner);

			if ( ! (dateOwner.isRecent())) {
				return false;
			}
		}

		return showOld;
	}
	
    // Return true if ALL filters match
	private boolean matchesFilters(String oid,
			String symbol,
			String additional,
			char whatami,
			int trailingKeyIndex,
			String account) {

		// Account filter
		String accountFilter = m_accountField.getText();

		if (Logger2.hasText(accountFilter)) {

			// The account compared is the orders model's account for the order id, not the account
			// argument; case is ignored.
			String filledOrderAccount = getClient().getOrdersModel().getAccountFor(oid);

			if ( ! filledOrderAccount.equalsIgnoreCase(accountFilter)) {
				return false;
			}
		}

		// Symbol filter
		String symbolFilter = m_symbolField.getText();

		if (Logger2.hasText(symbolFilter)) {

			if ( ! symbol.equals(symbolFilter)) {
				return false;
			}
		}

		// Submitter filter
		String submitterFilter = m_submitterField.getText();

		if (Logger2.hasText(submitterFilter)) {

			// Submitter info passes when it contains the filter text, so filter AB matches XABY.
			// Rows with empty info always pass this filter.
			if (Logger2.hasText(additional)) {

				if (additional.indexOf(submitterFilter) < 0) {
					return false;
				}
			}
		}

		// Side filter
		OrderSide sideFilter = (OrderSide) m_sideCombo.getSelectedItem();

		if (sideFilter != OrderSide.ALL) {

			if (sideFilter != OrderSide.fromChar(whatami)) {
				return false;
			}
		}

		// Trailing key filter
		String trailingKeyFilter = m_trailingKeyField.getText();

		if (Logger2.hasText(trailingKeyFilter)) {
			// Key text that is not an integer is ignored, so this filter then lets every row
			// through.
			try {
				int nb = Integer.parseInt(trailingKeyFilter);

				if (nb != trailingKeyIndex) {
					return false;
				}

			} catch (Exception ex) {
			}
		}

		// Owner filter
		if ( ! matchesOwner(account)) {
			return false;
		}

		return true;
	}

	/**
	 * Only owner-filter mode 2 requires the account to equal the current account's name exactly;
	 * any other mode accepts all accounts.
	 */
	public boolean matchesOwner(String account) {

		if (getClient().getOwnerFilter().getMode() == 2) {
			return m_context.getAccounts().getCurrent().getName().equals(account);
		}

		return true;
	}

	void refreshFilters() {

		// The orders and trades views are refiltered and the summary is refreshed; the old-orders
		// panel is refreshed only when the feature is on.
		m_context.getOrdersView().refilter();

		m_context.getTradesView().applyFilter();

		m_context.getSummaryView().refresh();

		if ( ! isOldOrdersEnabled()) {
			return;
		}

		m_oldPanel.refresh();
	}

	/**
	 * Gives Integer.MAX_VALUE for an empty or non-numeric field, the same index matchesRow uses
	 * for rows with no key.
	 */
	int parseTrailingKey() {

		try {
			return Integer.parseInt(m_trailingKeyField.getText());
		}
		catch (Exception ex) {
			return Integer.MAX_VALUE;
		}
	}

	void releaseOldPanel() {
		// The history listener is removed even when no old-orders panel exists; the panel, if any,
		// is then disposed and dropped.
		getClient().getHistoryService().removeListener(m_historyListener);

		if (m_oldPanel == null) {
			return;
		}

		m_oldPanel.dispose();
		m_oldPanel = null;
	}

	/** A filter bar control's action, passed on to the panel. */
	abstract static class FilterListener implements java.awt.event.ActionListener {
		final BlotterPanel panel;

		FilterListener(BlotterPanel panel) {
			this.panel = panel;
		}
	}

	/** The account field's Enter. */
	static class AccountFieldListener extends FilterListener {
		AccountFieldListener(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.onAccountEntered();
		}
	}

	/** The symbol field's Enter. */
	static class Position extends FilterListener {
		Position(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.onSymbolEntered();
		}
	}

	/** The submitter field's Enter. */
	static class SubmitterFieldListener extends FilterListener {
		SubmitterFieldListener(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.onSubmitterEntered();
		}
	}

	/** A side chosen in the action combo. */
	static class SideComboListener extends FilterListener {
		SideComboListener(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.onSideEntered();
		}
	}

	/** The key field's Enter. */
	static class TrailingKeyFieldListener extends FilterListener {
		TrailingKeyFieldListener(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.onTrailingKeyEntered();
		}
	}

	/** The Clear button. */
	static class ClearFilterListener extends FilterListener {
		ClearFilterListener(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.resetFilters();
		}
	}

	/** The show-old check box. */
	static class ShowOldListener extends FilterListener {
		ShowOldListener(BlotterPanel panel) {
			super(panel);
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.onToggleShowOld();
		}
	}

	/** The orders of earlier days came: the views are filtered again. */
	static class BlotterHistoryListener implements HistoryListener {
		final BlotterPanel panel;

		BlotterHistoryListener(BlotterPanel panel) {
			this.panel = panel;
		}

		public void onModelChanged() {
			panel.refreshFilters();
		}
	}
}

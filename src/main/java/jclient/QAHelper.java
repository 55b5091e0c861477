/*
 * Provides test-automation hooks (the ForQA interface) that drive and query the Swing client:
 * finding, expanding and selecting JTree nodes named by comma-separated path strings, selecting
 * and editing JTable cells, picking tabs, summarising order quotes, forcing GC and parsing alias
 * lists. Most UI actions are wrapped in Runnables handed to jutils.Logger2.runOnEventThread, so
 * callers should not expect them to have taken effect when the method returns. Tree lookups all go
 * through findTreePath, which turns a path string into a TreePath that the select, expand and row
 * methods then use. Three fields set by setters hold the alias map, the short-value map and the
 * managed-row set read by applyAliases, resolveShortValues and flagManagedContract.
 */
package jclient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import ji18n.Language;

import jmarketrules.MarketRules;

import mivalia.ForQA;

import feature.clearing.ClearingTable;
import feature.details.order.components.OrderPanel;
import feature.search.recorder.RecorderUtil;
import trader.olympiad.Side;
import trader.tab.Tab;
import trader.tab.TabFrame;

public class QAHelper implements ForQA {

  private static final String EMPTY = "";
  private static final String ZERO = "0";
  private static final String COMMA = ",";

  /**
   * Account-to-alias map read only by applyAliases; while it is null, applyAliases returns its
   * input unchanged.
   */
  private Map m_accountAliasesMap;
  /**
   * Account-to-short-value map read only by resolveShortValues; null or empty makes that method
   * return the given value untouched.
   */
  private Map m_managedShortAccountValue;
  /**
   * Model row numbers stored as decimal strings, checked by flagManagedContract against "" +
   * modelRow.
   */
  private Set m_managedShortContracts;

  public QAHelper() {
  }

  public void setAccountAliasesMap(Map accountAliasesMap) {
    m_accountAliasesMap = accountAliasesMap;
  }

  public void setManagedShortAccountValue(Map managedShortAccountValue) {
    m_managedShortAccountValue = managedShortAccountValue;
  }

  public void setManagedShortContracts(Set managedShortContracts) {
    m_managedShortContracts = managedShortContracts;
  }

  public int getSelectedRow(JTree tree) {
    int[] selected = tree.getSelectionRows();
    // Only the first selected row is reported, and an empty selection array gives -1.
    if (selected.length == 0) {
      return -1;
    }

    return selected[0];
  }

  public String getSelectedPathString(JTree tree) {
    return pathToString(tree.getSelectionPath(), false);
  }

  public String getSelectedDecodedPathString(JTree tree) {
    return pathToString(tree.getSelectionPath(), true);
  }

  /**
   * JTree.getPathForRow gives null for a row outside the displayed range, which pathToString turns
   * into "".
   */
  public String getPathStringForRow(JTree tree, int row) {
    return pathToString(tree.getPathForRow(row), false);
  }

  public String getDecodedPathStringForRow(JTree tree, int row) {
    return pathToString(tree.getPathForRow(row), true);
  }

  public int getRowForPath(JTree tree, String path) {
    return findRowForPath(tree, path, false);
  }

  public int getRowForDecodedPath(JTree tree, String path) {
    return findRowForPath(tree, path, true);
  }

  private int findRowForPath(JTree tree, String path, boolean decode) {
    TreePath tp = findTreePath(tree, path, decode);
    // JTree.getRowForPath also gives -1 when the path is hidden under a collapsed parent, so a
    // matched but collapsed path still reports -1.
    return tp != null ? tree.getRowForPath(tp) : -1;
  }

  /**
   * Joins each component's toString with commas, root first; for example root "Root" with child
   * "Orders" gives "Root,Orders", and a null path gives "".
   */
  private String pathToString(TreePath path, boolean decode) {
    if (path == null) {
      return EMPTY;
    }
    StringBuffer sb = new StringBuffer(EMPTY);
    for (int n = 0; n < path.getPathCount(); n++) {
      if (n != 0) {
        sb = sb.append(COMMA);
      }
      Object pathSelComponent = path.getPathComponent(n);
      String paramName = pathSelComponent.toString();
      if (decode) {
        try {
          // With decode true each component is run through RecorderUtil.encode; if that throws,
          // the error is logged and the raw name is kept.
          paramName = RecorderUtil.encode(paramName);
        }
        catch (Exception ex) {
          jutils.Logger2.error(ex);
        }
      }
      sb = sb.append(paramName);
    }
    return sb.toString();
  }

  public void refreshState() {
    ClientSession.getInstance().getMainFrame().getStatePanel().refresh();
  }

  // path represented by string component separated by comma
  public String getEncodedPathString(JTree tree, String path) {
    // The lookup does no translation, and each matched component is then rebuilt through
    // encodeComponent; an unmatched path gives "".
    TreePath tp = findTreePath(tree, path, false); // encoded path
    StringBuilder paramSb = new StringBuilder(EMPTY);
    if (tp == null) {
      return paramSb.toString();
    }
    for (Object pathSelComponent : tp.getPath()) {
      // A comma is added only once the builder has text, so a first component that encodes to ""
      // gets no leading comma before the next one.
      if (paramSb.length() > 0) {
        paramSb.append(COMMA);
      }
      String paramName = encodeComponent(pathSelComponent.toString());
      paramSb.append(paramName);
    }
    return paramSb.toString();
  }

  public String encodeComponent(String pathSelComponent) {
    return RecorderUtil.encode(pathSelComponent);
  }

  /**
   * Resolves a comma-separated string to a TreePath by matching toString values level by level:
   * the first token against the root, then each later token against the children of the node
   * matched last, taking the first equal child. With decode true every token is passed through
   * Language.translate before comparing. Example: "Root,Orders,Open" matches the root, then its
   * child "Orders", then that node's child "Open", giving a three-element path. StringTokenizer
   * skips empty tokens, so "Root,,Orders" behaves like "Root,Orders".
   */
  private TreePath findTreePath(JTree tree, String path, boolean decode) {
    // convert the path String to a array of objects
    StringTokenizer st = new StringTokenizer(path, COMMA);
    if (st.countTokens() == 0) {
      return null;
    }
    // Sized to the token count, so a full match fills every slot and the TreePath never holds null
    // entries.
    Object[] children = new Object[st.countTokens()];
    int pathCount = 0;
    boolean match = false;

    // get the root
    children[pathCount] = tree.getModel().getRoot();

    // get the first token
    String token = st.nextToken();
    match = decode ? children[pathCount].toString().equals(Language.translate(token)) :
            children[pathCount].toString().equals(token);
    if (!match) {
      return null;
    }

    // The loop ends at the first token with no equal child, leaving match false so the method
    // returns null.
    while (st.hasMoreTokens() && match) {
      token = st.nextToken();
      match = false;

      String srcName = decode ? Language.translate(token) : token;
      String targetName;

      for (int ctr = 0;
           ctr < tree.getModel().getChildCount(children[pathCount]); ctr++) {
        Object child = tree.getModel().getChild(children[pathCount], ctr);
        targetName = child.toString();

        if (srcName.equals(targetName)) {
          pathCount++;
          children[pathCount] = child;
          match = true;
          break;
        }
      }
    }

    return match ? new TreePath(children) : null;
  }

  public void expandRowLater(final JTree tree, final int row) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        tree.expandRow(row);
      }
    });
  }

  public void expandPathString(final JTree tree, final String path) {
    expandPathInternal(tree, path, false); // encoded sequence
  }

  public void expandDecodedPath(JTree tree, final String path) {
    expandPathInternal(tree, path, true); // decoded path
  }

  /**
   * Lookup and expansion both run inside the Runnable; a path that does not resolve is ignored
   * without any log entry.
   */
  private void expandPathInternal(final JTree tree, final String path,
                                  final boolean decode) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        // search for the path in the tree
        TreePath tp = findTreePath(tree, path, decode);
        if (tp != null) {
          tree.expandPath(tp);
        }
      }
    });
  }

  public void selectRowLater(final JTree tree, final int row) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        tree.setSelectionRow(row);
      }
    });
  }

  /* path is a String separated by comma w/o decoding (i.e. no Language.translate) */
  public void selectPathString(final JTree tree, final String path) {
    selectPathInternal(tree, path, false);
  }

  public void selectDecodedPath(final JTree tree, final String path) {
    selectPathInternal(tree, path, true);
  }

  private void selectPathInternal(final JTree tree, final String path,
                                  final boolean decode) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        // search for the path in the tree
        TreePath tp = findTreePath(tree, path, decode);
        if (tp != null) {
          showTreePath(tree, tp);
        }
      }
    });
  }

  /**
   * Expands the node to show its children, selects it, then makeVisible expands its ancestors so
   * the selected row is displayed.
   */
  private void showTreePath(JTree tree, TreePath tp) {
    tree.expandPath(tp);
    tree.setSelectionPath(tp);
    tree.makeVisible(tp);
  }

  /**
   * Setting row and column intervals to a single index selects exactly one cell.
   */
  public void selectTableCell(final JTable tbl, final int row, final int col) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        tbl.setRowSelectionInterval(row, row);
        tbl.setColumnSelectionInterval(col, col);
      }
    });
  }

  public void resetTable(final JTable table) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        // The row-count check avoids calling removeRowSelectionInterval with an end index of -1 on
        // an empty table.
        if (table.getRowCount() > 0) {
          table.removeRowSelectionInterval(0, table.getRowCount() - 1);
        }
      }
    });
  }

  /**
   * Scans the model from row 0 up to the table's row count, comparing value against the model
   * column given by the row argument, and selects the first equal row at view column col; when
   * nothing matches, nothing changes.
   */
  public void selectTableValue(final JTable table, final int row,
                               final int col, final int actionId, final String value) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        // find row for value
        int rowCount = table.getRowCount();
        int selRow = -1;
        for (int ctr = 0; ctr < rowCount; ctr++) {
          if (value.equals(table.getModel().getValueAt(ctr, row))) {
            selRow = ctr;
            break;
          }
        }

        // if selRow is -1, value was not found
        if (selRow != -1) {
          // select the row and column
          table.setRowSelectionInterval(selRow, selRow);
          table.setColumnSelectionInterval(col, col);

          // start editing the selected cell
          if (actionId != -1 && table.editCellAt(selRow, col)) {
            table.getEditorComponent().requestFocus();
          }
        }
      }
    });
  }

  /**
   * Writes straight into the model at model coordinates, without going through a cell editor.
   */
  public void setTableValue(final JTable table, final int row, final int col,
                            final Object obj) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        table.getModel().setValueAt(obj, row, col);
      }
    });
  }

  public void selectClearingRow(final ClearingTable table, final int row) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        table.selectRow(row);
      }
    });
  }

  public void openClearingRow(final ClearingTable table, final int row) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        table.openRow(row);
      }
    });
  }

  public void refreshClearingRow(ClearingTable table, int row) {
    jutils.Logger2.runOnEventThread(new RowRefreshTask(this, table, row));
  }

  /**
   * Finds the active frame through the workspace id and frame registry, then searches its
   * components for an OrderPanel; returns that panel's trimmed decoded or raw text, or null when
   * either the frame or the panel is missing.
   */
  public String getSelectedOrderValue(boolean decoded) {
    ClientSession cs = ClientSession.getInstance();
    TabFrame tabFrame = cs.getTabFrameRegistry().findFrame(cs.
            getWorkspace().getActiveFrameId());
    if (tabFrame == null) {
      return null;
    }

    OrderPanel order = (OrderPanel) RecorderUtil.findComponent(OrderPanel.class,
            tabFrame);
    if (order != null) {
      return decoded ? order.getDecodedText().trim() : order.getRawText().trim();
    }
    return null;
  }

  /**
   * Builds "<row> <flags> [<pairs> bid<=<limit> ask>=<limit>]" comparing the market quote with the
   * order quote for one account. Flags are b, B, a, A for a differing bid price, bid size, ask
   * price and ask size, or "none". Example: rounded bids 10.5 on both sides, bid sizes 100 vs 200,
   * equal asks 11.0 and ask sizes 50 give "3 B [10.5=10.5,100.0<>200.0,11.0=11.0,50.0=50.0, bid<=x
   * ask>=y]" for row 3; sizes print as doubles because formatPrice takes a double.
   */
  public static String buildOrderSummary(int modelRow, String accountId) {
    ClientSession cs = ClientSession.getInstance();

    ExportColumnMap paramTbl = cs.getOrderRows().getRow(modelRow);
    if (cs.isConnected() && paramTbl != null) {
      ContractDetails contract = paramTbl.getContract(accountId);
      if (contract != null) {
        MarketRules rules = contract.getMarketRules();
        OrderQuote orderQuote = contract.getOrderQuote();
        MarketQuote marketQuote = contract.getMarketQuote();

        // Invalid values become MAX_VALUE sentinels, so two invalid values compare equal and print
        // as "max".
        double bidPrice = jutils.Logger2.isValid(marketQuote.getBidPrice()) ?
                rules.roundPrice(marketQuote.getBidPrice()) : Double.MAX_VALUE;
        int bidSize = jutils.Logger2.isValid(marketQuote.getBidSize()) ?
                marketQuote.getBidSize() : Integer.MAX_VALUE;
        double askPrice = jutils.Logger2.isValid(marketQuote.getAskPrice()) ?
                rules.roundPrice(marketQuote.getAskPrice()) : Double.MAX_VALUE;
        int askSize = jutils.Logger2.isValid(marketQuote.getAskSize()) ?
                marketQuote.getAskSize() : Integer.MAX_VALUE;
        double orderBidPrice = jutils.Logger2.isValid(orderQuote.getBidPrice()) ?
                rules.roundPrice(orderQuote.getBidPrice()) : Double.MAX_VALUE;
        int orderBidSize = jutils.Logger2.isValid(orderQuote.getBidSize()) ?
                orderQuote.getBidSize() : Integer.MAX_VALUE;
        double orderAskPrice = jutils.Logger2.isValid(orderQuote.getAskPrice()) ?
                rules.roundPrice(orderQuote.getAskPrice()) : Double.MAX_VALUE;
        int orderAskSize = jutils.Logger2.isValid(orderQuote.getAskSize()) ?
                orderQuote.getAskSize() : Integer.MAX_VALUE;

        // sb - flags for the values that do not match, in the order of bid(p,size),ask(p,size)
        String sb = "", sc = "";
        if (bidPrice != orderBidPrice) sb += "b";
        sc += formatPrice(bidPrice) + ((bidPrice == orderBidPrice) ? "=" : "<>") +
                formatPrice(orderBidPrice) + COMMA;

        if (bidSize != orderBidSize) sb += "B";
        sc += formatPrice(bidSize) + ((bidSize == orderBidSize) ? "=" : "<>") +
                formatPrice(orderBidSize) + COMMA;

        if (askPrice != orderAskPrice) sb += "a";
        sc += formatPrice(askPrice) + ((askPrice == orderAskPrice) ? "=" : "<>") +
                formatPrice(orderAskPrice) + COMMA;

        if (askSize != orderAskSize) sb += "A";
        sc += formatPrice(askSize) + ((askSize == orderAskSize) ? "=" : "<>") +
                formatPrice(orderAskSize) + COMMA;

        if (jutils.Logger2.isEmpty(sb)) {
          sb = "none";
        }

        // The limits come from Side for the same contract and are appended unformatted after the
        // comparison pairs.
        double bidLimit = Side.BID.getLimit(contract);
        double askLimit = Side.ASK.getLimit(contract);
        String result = sb + " [" + sc + " bid<=" +
                bidLimit + " ask>=" +
                askLimit + "]";
        return jutils.Logger2.isNotEmpty(result) ?
                modelRow + " " + result : modelRow + " none";
      }
    }
    // Reached when disconnected, when the model row has no entry, or when the account has no
    // contract.
    return modelRow + " none";
  }

  /**
   * Int sizes are widened to double, so the Integer.MAX_VALUE sentinel arrives as 2147483647.0 and
   * matches the second branch, printing "max".
   */
  private static String formatPrice(double price) {
    if (price == Double.MAX_VALUE) {
      return "max";
    }
    else if (price == Integer.MAX_VALUE) {
      return "max";
    }
    else if (price == Double.MIN_VALUE) {
      return "min";
    }
    else if (price == Integer.MIN_VALUE) {
      return "min";
    }
    return String.valueOf(price);
  }

  /**
   * Requests a collection five times with a 100 ms pause after each; System.gc is only a request,
   * and an interrupted sleep is logged while the loop carries on.
   */
  public void collectGarbage() {
    jutils.Logger2.log("start GC " + 5 + " times");
    for (int ctr = 0; ctr < 5; ctr++) {
      System.gc();
      try {
        Thread.sleep(100);
      }
      catch (Exception ex) {
        jutils.Logger2.error(ex);
      }
    }
    jutils.Logger2.log("end GC");
  }

  /**
   * Values are JVM heap figures in bytes from Runtime.
   */
  public long getTotalMemory() {
    return Runtime.getRuntime().totalMemory();
  }

  public long getFreeMemory() {
    return Runtime.getRuntime().freeMemory();
  }

  public long getMaxMemory() {
    return Runtime.getRuntime().maxMemory();
  }

  /**
   * A null pane is logged and ignored; unlike most methods here this queues the change with
   * SwingUtilities.invokeLater directly.
   */
  public void selectTab(final JTabbedPane pane, final int index) {
    if (pane == null) {
      jutils.Logger2.log("QA Helper - Tabbed pane arg is null");
      return;
    }

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pane.setSelectedIndex(index);
      }
    });
  }

  /**
   * Runs on the calling thread, not queued; logs when the current frame is not a TabFrame or it
   * has no selected tab.
   */
  public void activateCurrentTab() {

    ClientSession cs = ClientSession.getInstance();
    AppFrame tf = cs.getCurrentFrame();
    if (tf instanceof TabFrame) {
      TabFrame tabFrame = (TabFrame) tf;
      Tab tab = tabFrame.getSelectedTab();
      if (tab != null) {
        tabFrame.activateTab(tab);
      }
      else {
        jutils.Logger2.log("can't find current tab");
      }
    }
    else {
      jutils.Logger2.log("can't find current tab frame");
    }

  }

  /**
   * Selects the first tab whose title contains title as a substring, so "Ord" matches "Orders";
   * with no match the selection stays as it was.
   */
  public void selectTabByTitle(final JTabbedPane pane, final String title) {
    jutils.Logger2.runOnEventThread(new Runnable() {
      public void run() {
        for (int ctr = 0; ctr < pane.getTabCount(); ctr++) {
          String tabTitle = pane.getTitleAt(ctr);
          if (jutils.Logger2.isNotEmpty(tabTitle)
                  && tabTitle.indexOf(title) != -1) {
            pane.setSelectedIndex(ctr);
            return;
          }
        }
      }
    });
  }

  /**
   * Parses "acc1/A,acc2/B" into {acc1=A, acc2=B}; entries missing either side are skipped, text
   * after a second slash is dropped, and a repeated key keeps the last value. Empty or null input
   * returns null rather than an empty map.
   */
  public static Map parseSlashAliases(String input) {
    Map map = null;
    if (jutils.Logger2.isNotEmpty(input)) {
      map = new HashMap();
      StringTokenizer parentSeq = new StringTokenizer(input, COMMA);
      while (parentSeq.hasMoreTokens()) {
        String token = parentSeq.nextToken();
        StringTokenizer st = new StringTokenizer(token, "/");
        String queriedTokenKey = st.hasMoreTokens() ? st.nextToken() : null;
        String customName = st.hasMoreTokens() ? st.nextToken() : null;
        boolean ok = jutils.Logger2.isNotEmpty(queriedTokenKey)
                && jutils.Logger2.isNotEmpty(customName);
        if (ok) {
          map.put(queriedTokenKey, customName);
        }
      }
    }
    return map;
  }

  /**
   * Same rules as parseSlashAliases with '=' as the separator, so "a=1,b=2" gives {a=1, b=2} and
   * "c" alone is skipped.
   */
  public static Map parseEqualsMap(String input) {
    Map map = null;
    if (jutils.Logger2.isNotEmpty(input)) {
      map = new HashMap();
      StringTokenizer parentSeq = new StringTokenizer(input, COMMA);
      while (parentSeq.hasMoreTokens()) {
        String token = parentSeq.nextToken();
        StringTokenizer st = new StringTokenizer(token, "=");
        String queriedTokenKey = st.hasMoreTokens() ? st.nextToken() : null;
        String customName = st.hasMoreTokens() ? st.nextToken() : null;
        boolean ok = jutils.Logger2.isNotEmpty(queriedTokenKey)
                && jutils.Logger2.isNotEmpty(customName);
        if (ok) {
          map.put(queriedTokenKey, customName);
        }
      }
    }
    return map;
  }

  /**
   * Empty or null input returns null; otherwise the tokens from jutils.Logger2.split become the
   * set, so duplicates collapse.
   */
  public static Set parseSet(String input) {
    Set set = null;
    if (jutils.Logger2.isNotEmpty(input)) {
      String[] tokens = jutils.Logger2.split(input, COMMA);
      set = new HashSet(Arrays.asList(tokens));
    }
    return set;
  }

  /*
      Each comma separated account that has no '/' part yet and has an alias
      in the map is converted from account to account/alias.
  */
  public String applyAliases(String account) {
    // With a null or empty map the input comes back unchanged. Example: map {U1=Main} and
    // "U1,U2/X,U3" give "U1/Main,U2/X,U3"; tokens that already have a slash part, or no alias,
    // pass through as they are.
    if (m_accountAliasesMap == null) {
      return account;
    }
    if (m_accountAliasesMap.size() > 0) {
      String resultStr = "";
      StringTokenizer parentSeq = new StringTokenizer(account, COMMA);
      while (parentSeq.hasMoreTokens()) {
        String token = parentSeq.nextToken();
        StringTokenizer st = new StringTokenizer(token, "/");
        String key = st.hasMoreTokens() ? st.nextToken() : null;
        String slashValue = st.hasMoreTokens() ? st.nextToken() : null;
        boolean ok = jutils.Logger2.isNotEmpty(key) &&
                jutils.Logger2.isEmpty(slashValue);
        if (ok) {
          String custom = (String) m_accountAliasesMap.get(key);
          if (jutils.Logger2.isNotEmpty(custom)) {
            token = key + "/" + custom;
          }
        }
        // The comma is added only while more tokens follow, so the result has no trailing comma,
        // and empty tokens are dropped by StringTokenizer.
        resultStr += token + (parentSeq.hasMoreTokens() ? "," : EMPTY);
      }
      account = resultStr;
    }
    return account;
  }

  /**
   * Builds one comma-terminated entry per account: the mapped short value (with "0" turned into
   * ""), or else the entry at the same position in value, or just a comma when value is empty.
   * Example: map {U1=5, U2=0}, account "U1/A,U2,U3" and value "x,y,z" give "5,,z,". An empty
   * account or a missing or empty map returns value unchanged.
   */
  public String resolveShortValues(final String account, final String value) {
    String result = value, defValue = EMPTY;
    if (!jutils.Logger2.isNotEmpty(account) || m_managedShortAccountValue == null ||
            m_managedShortAccountValue.size() <= 0) {
      return result;
    }

    // True when value is empty, in which case unmapped accounts get an empty entry instead of a
    // positional one.
    boolean hasValues = jutils.Logger2.isEmpty(value);
    result = "";
    String refValue = value == null ? defValue : value;
    String[] account_s = account.split(COMMA);
    // String.split drops trailing empty strings, so value "x,," has one element and later
    // positions fall back to "".
    String[] value_s = refValue.split(COMMA);
    for (int ctr = 0; ctr < account_s.length; ctr++) {
      StringTokenizer st = new StringTokenizer(account_s[ctr], "/");
      // Only the part before the first '/' is used as the lookup key.
      String acc = st.hasMoreTokens() ? st.nextToken() : null;
      String shortValue = null;
      if (jutils.Logger2.isNotEmpty(acc)) {
        shortValue = (String) m_managedShortAccountValue.get(acc);
      }

      if (jutils.Logger2.isNotEmpty(shortValue)) {
        result += (ZERO.equalsIgnoreCase(shortValue) ? EMPTY : shortValue) + COMMA;
      }
      else if (hasValues) {
        result += COMMA;
      }
      else {
        defValue = ctr < value_s.length ? value_s[ctr] : EMPTY;
        result += defValue + COMMA;
      }
    }
    return result;
  }

  /**
   * Returns "1" when the model row is in the managed set and accountId otherwise; a null set
   * always yields accountId.
   */
  public String flagManagedContract(int modelRow, String accountId) {
    String flag = accountId;
    if (m_managedShortContracts == null) {
      return flag;
    }
    if (m_managedShortContracts.contains("" + modelRow)) {
      flag = "1";
    }
    return flag;
  }
}

package feature.blotter;

import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import jutils.DateUtil;

import trader.common.data.table.TableRow;
import trader.common.tag.TagLabel;

/**
 * The blotter's choice of old orders, where the server keeps the orders of earlier days: none, or
 * those of the last 1 to 7 days. Its range runs from the first of those days to the end of today.
 */
class OldOrdersPanel {
    private static final Integer[] DAYS = { 0, 1, 2, 3, 4, 5, 6, 7 };

    private final BlotterPanel panel;
    private final TagLabel label = new TagLabel("Old_Orders_Days");
    private final JComboBox<Integer> selector = new JComboBox<Integer>(DAYS);
    private final ActionListener listener;
    private Range range = new Range(0, 0);

    OldOrdersPanel(BlotterPanel panel) {
        this.panel = panel;
        this.listener = e -> {
            refresh();
            panel.refreshFilters();
        };
    }

    void init() {
        selector.setMaximumSize(selector.getPreferredSize());
        selector.addActionListener(listener);
    }

    JComponent getLabel() {
        return label;
    }

    JComponent getSelector() {
        return selector;
    }

    void loadConfig(BlotterConfig config) {
        selector.setSelectedItem(config.getOldOrderDays());
        refresh();
    }

    void saveConfig(BlotterConfig config) {
        config.setOldOrderDays((Integer) selector.getSelectedItem());
    }

    Range getRange() {
        return range;
    }

    /** An order of an earlier day shows when its day (the owner's date) lies in the range. */
    boolean matches(TableRow row, String owner) {
        DateUtil day = DateUtil.parse(owner);
        return day != null && range.contains(day.getTimeInMillis());
    }

    /** The range from the chosen day on to the end of today. */
    void refresh() {
        int days = (Integer) selector.getSelectedItem();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long end = start.getTimeInMillis() + 86400000L;
        start.add(Calendar.DAY_OF_MONTH, -days);
        range = new Range(days == 0 ? end : start.getTimeInMillis(), end);
    }

    void dispose() {
        selector.removeActionListener(listener);
    }

    /** The times from start on, up to (not including) end. */
    static class Range {
        private final long start;
        private final long end;

        Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        boolean contains(long time) {
            return time >= start && time < end;
        }
    }
}

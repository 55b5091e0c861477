/*
 * Shows the underlying's name and price above a picker button at the left, and its options in a
 * table at the right. The controller's one-second timer calls refresh, which swaps in a copy of
 * the option list. Each cell then reads the controller's vol and price maps as the table draws it.
 */
package com.ib.nia.omed.view;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.price.Price;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.ModelResult;
import com.ib.nia.omed.model.control.OptModEdController;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The Model Navigator: at the left the underlying (chosen with the picker) and its price, at the
 * right its options with their implied vols of bid, ask and mid (per year, or per trading day as the unit is
 * set) and model prices.
 */
public class MainPanel extends JSplitPane {
    /**
     * getValueAt switches on this order: 0 is the option, 1 to 3 are the bid, ask and mid vols,
     * and any other index is the model price.
     */
    static final String[] COLUMNS = { "Option", "Bid Vol", "Ask Vol", "Implied Vol", "Model Price" };
    /** Trading days a year, for vols per trading day. */
    static final double TRADING_DAYS = 252;

    private final OptModEdController controller;
    private final JLabel underlying = new JLabel("No underlying");
    private final JLabel price = new JLabel(" ");
    private final JButton choose = new JButton("Underlying...");
    private final JMenuBar menuBar = new JMenuBar();
    private final JMenu file = new JMenu("File");
    private final Model model = new Model();
    private final JTable table = new JTable(model);

    public MainPanel(OptModEdController controller) {
        super(HORIZONTAL_SPLIT);
        this.controller = controller;
        JPanel left = new JPanel(new BorderLayout());
        JPanel labels = new JPanel(new BorderLayout());
        labels.add(underlying, BorderLayout.NORTH);
        labels.add(price, BorderLayout.CENTER);
        left.add(labels, BorderLayout.NORTH);
        left.add(choose, BorderLayout.SOUTH);
        // The button and the menu item both anchor the picker at this button, so the picker shows
        // in the same place either way.
        choose.addActionListener(e -> controller.selectUnderlying(choose));
        setLeftComponent(left);
        setRightComponent(new JScrollPane(table));
        JMenuItem pick = new JMenuItem("Underlying...");
        pick.addActionListener(e -> controller.selectUnderlying(choose));
        file.add(pick);
        menuBar.add(file);
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public JButton getChooseButton() {
        return choose;
    }

    public JTable getTable() {
        return table;
    }

    public JLabel getUnderlyingLabel() {
        return underlying;
    }

    public JLabel getPriceLabel() {
        return price;
    }

    /** The action that closes the navigator, last in its File menu. */
    public void setExitAction(Action exit) {
        // Each call adds another separator and exit item, so two calls give two exit items.
        file.addSeparator();
        file.add(new JMenuItem(exit));
    }

    /** Shows the underlying, its price and the options' values as the controller has them now. */
    public void refresh() {
        // Until a contract with a nonzero id is chosen, the labels keep their starting texts, so a
        // fresh panel reads No underlying.
        if (controller.getUnderlying() != null && controller.getUnderlying().getValue() != 0) {
            String description = controller.getDescription();
            // With no description, as when the underlying comes back from the saved configuration,
            // the label falls back to the id.
            underlying.setText(description == null || description.isEmpty() ? "Underlying " + controller.getUnderlying() : description);
            Price p = ModelRegistry.getInstance() == null ? null : ModelRegistry.getInstance().getRefStore().getPrice(controller.getUnderlying());
            // A missing registry, a missing price or a NaN value sets the label to a single space,
            // its starting text.
            price.setText(p == null || Double.isNaN(p.getValue()) ? " " : "Price " + format(p.getValue()));
        }
        // The change event makes the table re-read every cell, so fresh vols and prices show even
        // when the option list is unchanged.
        model.options = controller.getOptions();
        model.fireTableDataChanged();
    }

    static String format(double value) {
        // NaN becomes an empty cell; other values get four decimals, so 0.23456 shows as 0.2346.
        return Double.isNaN(value) ? "" : String.format("%.4f", value);
    }

    class Model extends AbstractTableModel {
        List<Contract> options = java.util.Collections.emptyList();

        public int getRowCount() {
            return options.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            Contract c = options.get(row);
            DataValue vol = controller.getImpliedVol(c.getConId());
            ModelResult result = controller.getModelPrice(c.getConId());
            // Vols come per year; per trading day divides them by the square root of 252, about
            // 15.87, so 0.30 shows as 0.0189.
            double scale = controller.getVolatilityUnit() == VolUnit.PerTradingDay ? 1 / Math.sqrt(TRADING_DAYS) : 1;
            switch (column) {
            case 0:
                OptionContract o = (OptionContract) c;
                return o.getSymbol() + " " + o.getExpiry() + " " + o.getStrike() + " " + o.getRight();
            case 1:
                return vol == null ? "" : format(vol.getBid() * scale);
            case 2:
                return vol == null ? "" : format(vol.getAsk() * scale);
            case 3:
                return vol == null ? "" : format(vol.getMid() * scale);
            default:
                // Model prices are shown unscaled; the unit applies only to the vol columns.
                return result == null ? "" : format(result.getPrice());
            }
        }
    }
}

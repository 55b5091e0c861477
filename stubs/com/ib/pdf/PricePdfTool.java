package com.ib.pdf;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.BasketPrice;
import com.ib.jolt.ref.price.LogNormalPrice;
import com.ib.jolt.ref.price.PriceModel;
import com.ib.jolt.ref.price.PricedInstrument;
import com.ib.jolt.util.CallbackHolder;
import com.ib.jolt.util.ComponentProvider;
import com.ib.jolt.util.MessageListener;
import com.ib.jolt.util.PriceListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Stand-in for the outside Price PDF tool (pricepdf.jar), which can't be had. From a contract id,
 * spot price, volatility (percent a year), drift (percent a year) and horizon (days) it computes
 * the lognormal price distribution: its mean and deviation, and the density and the chance to end
 * below at eleven prices from mean - 3 sd to mean + 3 sd. The distribution goes to the client's
 * price listener (CallbackHolder), which hands it to the analytics engine; the engine's text
 * messages show at the bottom.
 */
public class PricePdfTool implements ComponentProvider, MessageListener {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTextField conId = new JTextField("0");
    private final JTextField spot = new JTextField("100");
    private final JTextField volatility = new JTextField("20");
    private final JTextField drift = new JTextField("0");
    private final JTextField days = new JTextField("30");
    private final JLabel summary = new JLabel(" ");
    private final JLabel message = new JLabel(" ");
    private final DefaultTableModel table = new DefaultTableModel(new Object[] { "Price", "Density", "Below" }, 0);

    public PricePdfTool() {
        JPanel inputs = new JPanel(new GridLayout(0, 2));
        inputs.add(new JLabel("Contract id"));
        inputs.add(conId);
        inputs.add(new JLabel("Spot"));
        inputs.add(spot);
        inputs.add(new JLabel("Volatility %"));
        inputs.add(volatility);
        inputs.add(new JLabel("Drift %"));
        inputs.add(drift);
        inputs.add(new JLabel("Days"));
        inputs.add(days);
        JButton compute = new JButton("Compute");
        compute.addActionListener(e -> compute());
        inputs.add(compute);
        inputs.add(summary);
        panel.add(inputs, BorderLayout.NORTH);
        panel.add(new JScrollPane(new JTable(table)), BorderLayout.CENTER);
        panel.add(message, BorderLayout.SOUTH);
        PriceListener listener = CallbackHolder.getInstance().getListener();
        if (listener != null) {
            listener.onMessage(this);
        }
    }

    public JComponent getComponent() {
        return panel;
    }

    public void onText(String m) {
        message.setText(m);
    }

    /** Computes the distribution of the inputs, shows it and hands it on. */
    void compute() {
        double s = Double.parseDouble(spot.getText().trim());
        double years = Double.parseDouble(days.getText().trim()) / 365;
        final LogNormalPrice price = new LogNormalPrice(s, years, Double.parseDouble(drift.getText().trim()) / 100,
                Double.parseDouble(volatility.getText().trim()) / 100);
        double mean = price.mean(), sd = price.stdDev();
        summary.setText(String.format("mean %.4f sd %.4f", mean, sd));
        table.setRowCount(0);
        for (int i = -5; i <= 5; i++) {
            double x = mean + i * 0.6 * sd;
            if (x > 0) {
                // the chance to end below x is the slope of the undiscounted put value in its strike
                double h = 1e-4 * s;
                double below = (price.putValue(x + h) - price.putValue(x - h)) / (2 * h);
                table.addRow(new Object[] { String.format("%.4f", x), String.format("%.6f", price.density(x)), String.format("%.4f", below) });
            }
        }
        final ConId id = new ConId(Integer.parseInt(conId.getText().trim()));
        final BasketPrice model = new BasketPrice(new PriceModel[] { price }, new double[] { 1 });
        PriceListener listener = CallbackHolder.getInstance().getListener();
        if (listener != null) {
            listener.onEvent(new PricedInstrument() {
                public BasketPrice priceModel() { return model; }
                public String symbol() { return "PDF " + id; }
                public ConId contract() { return id; }
            });
        }
    }
}

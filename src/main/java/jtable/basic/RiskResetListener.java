package jtable.basic;

import java.util.List;

/** The row store of a BaseTableModel: its rows in model order. */
public interface RiskResetListener extends List {
}

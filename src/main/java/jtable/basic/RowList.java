package jtable.basic;

import java.util.ArrayList;

/** The plain row store: a list of rows. */
public class RowList extends ArrayList implements RiskResetListener {
}

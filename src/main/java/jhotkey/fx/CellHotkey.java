package jhotkey.fx;

import feature.fx.cell.Cell;

import jhotkey.selection.Hub;

/** A hot key of a window's hub acting on an FX cell. */
public class CellHotkey {
    public static final CellHotkey[] EMPTY = new CellHotkey[0];

    private final Cell cell;
    private final Hub hub;

    public CellHotkey(Cell cell, Hub hub) {
        this.cell = cell;
        this.hub = hub;
    }

    public Cell getCell() {
        return cell;
    }

    public Hub getHub() {
        return hub;
    }
}

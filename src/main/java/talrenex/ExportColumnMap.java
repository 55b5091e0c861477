package talrenex;

import jsetting.ExportType;

/** Which columns each export type writes: 1 all the export columns, 2 the visible ones, else the default order. */
class ExportColumnMap {
    static final int[] columnIdsByType = new int[ExportType.values().length];

    static {
        columnIdsByType[ExportType.ALL_COLUMNS.ordinal()] = 1;
        columnIdsByType[ExportType.VISIBLE_COLUMNS.ordinal()] = 2;
    }
}

package jsetting;

/** What a trades export writes: the default columns, all the export columns, or the columns the table shows. */
public enum ExportType {
    DEFAULT_COLUMNS, ALL_COLUMNS, VISIBLE_COLUMNS
}

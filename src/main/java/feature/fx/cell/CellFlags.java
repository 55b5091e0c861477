package feature.fx.cell;

/** Flags of the cell grid; altFlow is never set, so false. */
class CellFlags {
    static boolean altFlow;
}

package feature.fx.cell;

/** Picks a cell. */
interface CellMatcher {
    boolean matches(Cell cell);
}

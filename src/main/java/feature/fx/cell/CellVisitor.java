package feature.fx.cell;

/** Visits the cells of a transferer in order. */
public interface CellVisitor {
    void visit(Cell cell);
}

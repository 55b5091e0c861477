package feature.fx.cell;

/** A cell as its bid and ask sides draw in it: the pair it shows. */
public interface CellView {
    DraggableCellDef getCellDef();
}

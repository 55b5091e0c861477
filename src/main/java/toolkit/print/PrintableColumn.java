package toolkit.print;

/** A column printed with rows of its own height. */
public interface PrintableColumn {
    int getRowHeight();
}

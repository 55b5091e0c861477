package optionmodel;

/** A contract's quote path: its contract id, then the path's other parts after '/'. */
public class CqPath {
    public final int conId;

    /** @throws NumberFormatException when the path does not begin with a contract id */
    public CqPath(String path) {
        int end = path.indexOf('/');
        conId = Integer.parseInt(end < 0 ? path : path.substring(0, end));
    }
}

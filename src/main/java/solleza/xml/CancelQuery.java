package solleza.xml;

/** Stops the query of the id. */
public class CancelQuery extends BaseQuery {
    protected CancelQuery() {
    }

    public CancelQuery(String id) {
        setId(id);
    }
}

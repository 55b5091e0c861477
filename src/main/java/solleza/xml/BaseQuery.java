package solleza.xml;

import mivalia.Xmlable;

/** A query of a query list, named by its id; the answer to it carries the same id. */
public abstract class BaseQuery implements Xmlable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

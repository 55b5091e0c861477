package solleza.xml;

/**
 * One chart request of an account: its name (the symbol, until the query builder names the table
 * it reads) and its number. Its text, name:number, is the id of its queries.
 */
public class ChartRequest {
    private String name;
    private final int id;

    public ChartRequest(String name, String account, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name + ":" + id;
    }
}

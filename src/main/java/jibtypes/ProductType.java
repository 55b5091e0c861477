package jibtypes;

/** The product key of a combination an execution belongs to. */
public class ProductType extends jfix.FixContract {
    public ProductType(String key) {
        super(key);
    }
}

package jibtypes;

/** The product key of a combination an execution belongs to. */
public class ProductType extends jfix.ComboRef {
    public ProductType(String key) {
        super(key);
    }
}

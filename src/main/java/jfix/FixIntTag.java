/*
 * Appends two fields through addField: the constant 67 under tag 6040, then the stored int under
 * 6143.
 */
package jfix;

public class FixIntTag extends FixBody {

    private int value;

    public FixIntTag(int value) {
        this.value = value;
    }

    @Override
    public void encode(StringBuffer sb) {
        addField(sb, 6040, 67);
        addField(sb, 6143, value);
    }
}

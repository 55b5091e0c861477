package talrenex;

/** The account column's definition: its columns show the row's account. */
public class AccountColumnDef extends ColumnDef {
    public AccountColumnDef(int id, String key, int width, boolean fixed, int alignment, int modeMask) {
        super(id, key, width, fixed, alignment, modeMask);
    }

    @Override
    public ColumnInfo createInfo(boolean enabled) {
        return new AccountColumnInfo(getKey(), getId(), getAlignment(), getFixed(), getWidth(), enabled);
    }
}

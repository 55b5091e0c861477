package elrelin;

/** Sets the per-conid field of tag 6475 on the contracts of its conid. */
class AccountColumnDef extends FieldSetter {
    AccountColumnDef(String value) {
        super(6475, value);
    }
}

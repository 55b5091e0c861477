package elrelin;

/** Sets the per-conid field of tag 6474 on the contracts of its conid. */
class ColumnDef extends FieldSetter {
    ColumnDef(String value) {
        super(6474, value);
    }
}

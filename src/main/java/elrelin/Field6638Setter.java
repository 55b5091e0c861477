package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6638 on the contracts of its conid. */
class Field6638Setter extends FieldSetter {
    Field6638Setter(FieldRecord field) {
        super(field);
    }
}

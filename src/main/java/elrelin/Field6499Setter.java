package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6499 on the contracts of its conid. */
class Field6499Setter extends FieldSetter {
    Field6499Setter(FieldRecord field) {
        super(field);
    }
}

package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6493 on the contracts of its conid. */
class Field6493Setter extends FieldSetter {
    Field6493Setter(FieldRecord field) {
        super(field);
    }
}

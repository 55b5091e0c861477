package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6504 on the contracts of its conid. */
class Field6504Setter extends FieldSetter {
    Field6504Setter(FieldRecord field) {
        super(field);
    }
}

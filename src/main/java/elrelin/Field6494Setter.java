package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6494 on the contracts of its conid. */
class Field6494Setter extends FieldSetter {
    Field6494Setter(FieldRecord field) {
        super(field);
    }
}

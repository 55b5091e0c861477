package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6497 on the contracts of its conid. */
class Field6497Setter extends FieldSetter {
    Field6497Setter(FieldRecord field) {
        super(field);
    }
}

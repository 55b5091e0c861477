package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6500 on the contracts of its conid. */
class Field6500Setter extends FieldSetter {
    Field6500Setter(FieldRecord field) {
        super(field);
    }
}

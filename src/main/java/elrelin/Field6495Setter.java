package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6495 on the contracts of its conid. */
class Field6495Setter extends FieldSetter {
    Field6495Setter(FieldRecord field) {
        super(field);
    }
}

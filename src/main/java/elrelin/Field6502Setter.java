package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6502 on the contracts of its conid. */
class Field6502Setter extends FieldSetter {
    Field6502Setter(FieldRecord field) {
        super(field);
    }
}

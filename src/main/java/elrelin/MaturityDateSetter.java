package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 541 on the contracts of its conid. */
class MaturityDateSetter extends FieldSetter {
    MaturityDateSetter(FieldRecord field) {
        super(field);
    }
}

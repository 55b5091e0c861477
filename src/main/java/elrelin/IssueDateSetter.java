package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 225 on the contracts of its conid. */
class IssueDateSetter extends FieldSetter {
    IssueDateSetter(FieldRecord field) {
        super(field);
    }
}

package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 255 on the contracts of its conid. */
class CreditRatingSetter extends FieldSetter {
    CreditRatingSetter(FieldRecord field) {
        super(field);
    }
}

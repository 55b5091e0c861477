package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 223 on the contracts of its conid. */
class CouponRateSetter extends FieldSetter {
    CouponRateSetter(FieldRecord field) {
        super(field);
    }
}

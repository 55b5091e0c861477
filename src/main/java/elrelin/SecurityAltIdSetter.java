package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 455 on the contracts of its conid. */
class SecurityAltIdSetter extends FieldSetter {
    SecurityAltIdSetter(FieldRecord field) {
        super(field);
    }
}

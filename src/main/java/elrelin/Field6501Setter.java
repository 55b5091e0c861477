package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6501 on the contracts of its conid. */
class Field6501Setter extends FieldSetter {
    Field6501Setter(FieldRecord field) {
        super(field);
    }
}

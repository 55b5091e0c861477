package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6496 on the contracts of its conid. */
class Field6496Setter extends FieldSetter {
    Field6496Setter(FieldRecord field) {
        super(field);
    }
}

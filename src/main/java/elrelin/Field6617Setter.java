package elrelin;

import jfix.FieldRecord;

/** Sets the per-conid field of tag 6617 on the contracts of its conid. */
class Field6617Setter extends FieldSetter {
    Field6617Setter(FieldRecord field) {
        super(field);
    }
}

package elrelin;

import jfix.FieldRecord;

/** Sets one per-conid field of a security definition, by its tag, on each contract of the conid. */
class FieldSetter implements ContractAction {
    private final int tag;
    private final Object value;

    FieldSetter(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    FieldSetter(FieldRecord field) {
        this(field.getTag(), field.getString());
    }

    public void apply(Contract contract) {
        contract.setField(tag, value);
    }
}

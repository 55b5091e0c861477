/*
 * Sets a contract's value from the field's string, read anew on every apply.
 */
package elrelin;

import jfix.FieldRecord;

class ItemValueSetter implements ContractAction {

    final FieldRecord field;

    ItemValueSetter(FieldRecord field) {
        this.field = field;
    }

    public void apply(Contract contract) {
        contract.setValue( field.getString() );
    }
}

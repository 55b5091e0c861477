/*
 * Sets the text of a contract's item from the field's string, read at each apply.
 */
package elrelin;

import jfix.FieldRecord;

class ItemTextSetter implements ContractAction {

    final FieldRecord field;

    ItemTextSetter(FieldRecord field) {
        this.field = field;
    }

    public void apply(Contract contract) {
        contract.getItem().setText( field.getString() );
    }
}

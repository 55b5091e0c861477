/*
 * Sets a contract's label from the field's string, read at each apply rather than at construction.
 */
package elrelin;

import jfix.FieldRecord;

class ItemLabelSetter implements ContractAction {

    final FieldRecord field;

    ItemLabelSetter(FieldRecord labelField) {
        this.field = labelField;
    }

    public void apply(Contract contract) {
        contract.setLabel( field.getString() );
    }
}

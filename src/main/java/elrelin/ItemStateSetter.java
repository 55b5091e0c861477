/*
 * Applies one fixed state value to each contract given to apply.
 */
package elrelin;

class ItemStateSetter implements ContractAction {

    final boolean state;

    ItemStateSetter(boolean flag) {
        this.state = flag;
    }

    public void apply(Contract contract) {
        contract.setState( state );
    }
}

/*
 * Applies one fixed flag value to each contract given to apply.
 */
package elrelin;

class ItemFlagSetter implements ContractAction {

    final boolean flag;

    ItemFlagSetter(boolean flag) {
        this.flag = flag;
    }

    public void apply(Contract contract) {
        contract.setFlag(flag);
    }
}

package elrelin;

import java.util.Vector;

/** The contracts of a security definition, in the order the message gave them. */
public class ContractList extends Vector {
    public ContractList() {
    }

    public ContractList(ContractList other) {
        super(other);
    }
}

package jclient;

/** The session's contract tools: the contract picker. */
public class ContractTools {
    private final ClientSession session;

    ContractTools(ClientSession session) {
        this.session = session;
    }

    /** A new picker over the session's security-definition requests. */
    public ContractPopupMenu getContractPopupMenu() {
        return new ContractPopupMenu(session);
    }
}

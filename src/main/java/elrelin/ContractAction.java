package elrelin;

/** What a per-conid tag of a security definition does to each contract of that conid. */
interface ContractAction {
    void apply(Contract contract);
}

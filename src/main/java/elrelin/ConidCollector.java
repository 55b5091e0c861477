package elrelin;

import java.util.Map;

/** Keeps a per-conid value of a security definition by conid, for the contracts' industry, priority or local flag. */
class ConidCollector implements ContractAction {
    private final Map map;
    private final Object value;

    ConidCollector(Map map, Object value) {
        this.map = map;
        this.value = value;
    }

    public void apply(Contract contract) {
        if (map != null) {
            map.put(Integer.valueOf(contract.getConid()), value);
        }
    }
}

package jibtypes;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import elrelin.Contract;

/** The product types (IBTypes) the server named, and each contract's list of them. */
public class IBTypes {
    private final Set<String> types = new LinkedHashSet<String>();

    /** Adds the types of a comma list. */
    public void addTypes(String list) {
        if (list != null) {
            types.addAll(split(list));
        }
    }

    public Set<String> getTypes() {
        return types;
    }

    /**
     * Gives each contract the type list its IBType id has in the map; with a filter (a comma list)
     * only the types the filter names are kept.
     */
    public void applyTypes(List contracts, Map ibTypeMap, String filter) {
        for (Iterator it = contracts.iterator(); it.hasNext();) {
            Contract contract = (Contract) it.next();
            String list = (String) ibTypeMap.get(contract.getIbTypeId());
            if (list == null) {
                continue;
            }
            if (filter != null && filter.length() > 0) {
                StringBuilder kept = new StringBuilder();
                for (String type : split(list)) {
                    if (split(filter).contains(type)) {
                        kept.append(kept.length() > 0 ? "," : "").append(type);
                    }
                }
                list = kept.toString();
            }
            contract.setIbTypes(list);
        }
    }

    private static List<String> split(String list) {
        return Arrays.asList(list.split("\\s*,\\s*"));
    }
}

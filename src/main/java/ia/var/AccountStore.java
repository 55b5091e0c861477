package ia.var;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The ids a risk graph's portfolio has registered with it. */
public class AccountStore {
    private final Set ids = Collections.synchronizedSet(new HashSet());

    public AccountStore(RiskGraph graph) {
    }

    public void addId(Integer id) {
        ids.add(id);
    }
}

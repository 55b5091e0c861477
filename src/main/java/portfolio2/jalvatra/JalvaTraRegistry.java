package portfolio2.jalvatra;

import java.util.LinkedHashSet;
import java.util.Set;

/** The names of the portfolios the risk feed knows; a what-if portfolio's rename moves its name. */
public class JalvaTraRegistry {
    private static final JalvaTraRegistry INSTANCE = new JalvaTraRegistry();

    private final Set<String> names = new LinkedHashSet<>();

    public static JalvaTraRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name) {
        names.add(name);
    }

    public synchronized boolean isRegistered(String name) {
        return names.contains(name);
    }

    public synchronized void renamePortfolio(String oldName, String newName) {
        if (names.remove(oldName)) {
            names.add(newName);
        }
    }
}

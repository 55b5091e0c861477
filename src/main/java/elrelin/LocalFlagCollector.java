package elrelin;

import java.util.Map;

/** Keeps the local flag (tag 6660) of the contracts of its conid, by conid. */
class LocalFlagCollector extends ConidCollector {
    LocalFlagCollector(Map map, char value) {
        super(map, value);
    }
}

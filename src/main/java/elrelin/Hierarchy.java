package elrelin;

import java.util.Map;

/** Keeps the priority (tag 6659) of the contracts of its conid, by conid. */
class Hierarchy extends ConidCollector {
    Hierarchy(Map map, int value) {
        super(map, value);
    }
}

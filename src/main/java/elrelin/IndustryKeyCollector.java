package elrelin;

import java.util.Map;

/** Keeps the industry key (tag 6623) of the contracts of its conid, by conid. */
class IndustryKeyCollector extends ConidCollector {
    IndustryKeyCollector(Map map, String value) {
        super(map, value);
    }
}

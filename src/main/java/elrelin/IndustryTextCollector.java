package elrelin;

import java.util.Map;

/** Keeps the industry text (tag 306) of the contracts of its conid, by conid. */
class IndustryTextCollector extends ConidCollector {
    IndustryTextCollector(Map map, String value) {
        super(map, value);
    }
}

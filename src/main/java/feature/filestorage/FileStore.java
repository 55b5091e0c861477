package feature.filestorage;

import java.util.HashMap;
import java.util.Map;

/** Objects the session keeps for a day tag under a name (e.g. a past day's execution report). */
public class FileStore {
    private static final Map<String, Object> STORE = new HashMap<String, Object>();

    public static synchronized Object get(String tag, String name) {
        return STORE.get(tag + "/" + name);
    }

    public static synchronized void put(String tag, String name, Object value) {
        STORE.put(tag + "/" + name, value);
    }
}

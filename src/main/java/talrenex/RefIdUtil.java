package talrenex;

/** Reference ids of executions as keys: trimmed, and with full, upper case. */
public class RefIdUtil {
    public static String normalize(String refId, boolean full) {
        if (refId == null) {
            return "";
        }
        String id = refId.trim();
        return full ? id.toUpperCase() : ExecutionReport.buildKey(id, false);
    }
}

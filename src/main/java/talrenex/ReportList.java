package talrenex;

import java.util.ArrayList;

/** Execution reports of one order, as they came. */
@SuppressWarnings("serial")
class ReportList extends ArrayList<ExecutionReport> {
    ExecutionReport getReport(int index) {
        return get(index);
    }
}

package talrenex;

import jclient.ClientSession;

import jhelp.HelpTopic;

import trader.action.BaseAction;
import trader.common.tag.ActionTag;

/** A button of the session's trades panel, with the topic of the user's guide that tells of it. */
@SuppressWarnings("serial")
abstract class PanelAction extends BaseAction {
    final HelpTopic topic;

    PanelAction(ActionTag tag, HelpTopic topic) {
        super(tag);
        this.topic = topic;
    }

    /** The trades panel reads the trade registry's executions again. */
    void refresh() {
        ClientSession.getInstance().getWindows().getExecWindow().getPanel().refresh();
    }
}

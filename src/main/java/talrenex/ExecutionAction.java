/*
 * Action bound to a Tag whose perform hands control to ExecPanel.performAction for the panel it
 * was built with; the event is not read.
 */
package talrenex;

import java.awt.event.ActionEvent;

import trader.action.BaseAction;
import trader.common.tag.Tag;

class ExecutionAction extends BaseAction {

	final ExecPanel executionFrame;

    ExecutionAction(final ExecPanel page, final Tag tag)
    {
        super(tag);
        executionFrame = page;
    }

    @Override
    public void perform(final ActionEvent event)
    {
        ExecPanel.performAction(executionFrame);
    }
}

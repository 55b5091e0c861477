/*
 * Hotkey manager in the EXECUTION group whose only binding invokes the copy action taken from the
 * ExecPanel it was built with; registerActions adds nothing.
 */
package talrenex;

import java.awt.event.KeyEvent;

import jhotkey.Hotkey;
import jhotkey.HotkeyMgr;

import trader.configuration.data.HotkeyGroups;

class ExecutionFrameHotkeyMgr extends HotkeyMgr {

	final ExecPanel execPanel;

	public ExecutionFrameHotkeyMgr(final ExecPanel e) {
		super(HotkeyGroups.EXECUTION);
		execPanel = e;
	}

	@Override
	public void registerActions() {
	}

	@Override
	public void registerHotkeys() {
        // Ctrl+C (modifier 2) triggers the copy action
        addHotkey(new Hotkey(KeyEvent.VK_C, 2, ExecPanel.getCopyAction(execPanel)));
	}
}

/*
 * Hotkey action named PageTickerEditCopy that asks the ExecPanel to copy only when
 * ExecPanel.canCopy allows it. The session and component arguments are not read. The display name
 * is looked up in the language table under the action name rather than taken from the tag.
 */
package talrenex;

import java.awt.Component;

import jclient.ClientSession;

import jhotkey.HotkeyAction;

import ji18n.Language;

import trader.common.tag.ColumnTags;
import trader.common.tag.Tag;

public class TradeCopyAction extends HotkeyAction {

	private static final long serialVersionUID = 1L;

	public static final String ACTION_NAME = "PageTickerEditCopy";
    public static final Tag COPY_TAG = new Tag("Copy_to_clipboard");

	private final ExecPanel m_executionFrame;
	
    @Override
    public String getLocalizedName()
	{
		return Language.getString(ACTION_NAME);
	}

	public TradeCopyAction(final ExecPanel executionPage) {
		super(ACTION_NAME, ColumnTags.COPY_ACTION);
		m_executionFrame = executionPage;
	}

	@Override
	public void perform(final ClientSession session, final Component noop) {
		ExecPanel executionPage = m_executionFrame;

		// The guard returns silently, so pressing the hotkey when copying is not possible has no
		// effect.
		if (!ExecPanel.canCopy(executionPage))
			return;

		executionPage = m_executionFrame;
		executionPage.onCopy();
	}
}

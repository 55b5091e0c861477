/*
 * Accepts a session entry exactly when Blotter.isShown reports it as shown.
 */
package feature.blotter;

import jclient.SessionEntry;

class SessionFilter implements SessionPredicate
{

	public boolean accept(SessionEntry session)
	{
		return Blotter.isShown(session);
	}
}

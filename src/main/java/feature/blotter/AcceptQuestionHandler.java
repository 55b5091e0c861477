/*
 * Handles the user's answer to a prompt about accepting one client order. The given observer is
 * always detached from the order first. On YES, the order's route is marked accepted with a fresh
 * accept time and trailing key, the accept is sent through the shared session's order handler, and
 * the route manager and session are refreshed. On NO or any other answer except CANCELED, the
 * order is rejected as DECLINED.
 */
package feature.blotter;

import java.util.Observer;

import jclient.ClientOrder;

import jfix.TrailingKey;

import jutils.DateUtil;
import jutils.Logger2;

import jtscomponents.question.QuestionListener;
import jtscomponents.question.QuestionPrompt;
import jtscomponents.question.Answer;

import trader.order.ResponseCode;

class AcceptQuestionHandler implements QuestionListener {

	final ClientOrder session;
	final Observer observer;
	final OrderBlotter owner;

	AcceptQuestionHandler(OrderBlotter owner, ClientOrder session, Observer observer)
	{
		this.owner = owner;
		this.session = session;
		this.observer = observer;
	}

	public void onAnswer(QuestionPrompt question, Answer answer)
	{
		// This runs before any branch, so the observer is dropped even when the prompt is canceled
		// and nothing else happens.
		session.removeObserver(observer);

		if (answer == Answer.CANCELED)
		{
			return;
		}

		if (answer == Answer.YES)
		{
			// A blank routed session is only logged; the accept still goes ahead, and that same
			// value is passed to the route manager below.
			if (Logger2.isBlank(session.getRoute().getRoutedSession()))
			{
				Logger2.error("Error: routedSession should not be null");
			}

			session.getRoute().setAccepted(true);
			session.getRoute().setAcceptTime(new DateUtil());
			session.getRoute().setTrailingKey(new TrailingKey());

			String msg = "send accept submit " + session.getDescription();
			Logger2.info(msg);

			OrderBlotter.getSession().getOrderHandler().accept(session);

			OrderBlotter.getSession().getRouteManager().update(false, session.getRoute().getRoutedSession());
			OrderBlotter.getSession().refresh();
		}
		else
		{
			// The reject needs only the order key, and the route is left untouched.
			OrderBlotter.getSession().getOrderHandler().reject(session.getOrderKey(), ResponseCode.DECLINED);
		}
	}
}

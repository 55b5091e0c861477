package jclient;

import java.util.HashMap;
import java.util.Map;

import jalrotor.AccountPage;

import jclient.page.PageFactory;
import jclient.page.PageFrame;

import trader.common.factory.IFactoryMember;

/**
 * The session's factories, by the class they make. Each page class gets its factory on its first
 * lookup; a class that is no page has none.
 */
public class FactoryRegistry {
    private final Map<Class<?>, PageFactory> members = new HashMap<Class<?>, PageFactory>();

    public synchronized IFactoryMember lookup(Class<?> cls) {
        if (!PageFrame.class.isAssignableFrom(cls)) {
            return null;
        }
        PageFactory member = members.get(cls);
        if (member == null) {
            member = new PageFactory(cls.asSubclass(PageFrame.class));
            members.put(cls, member);
        }
        return member;
    }

    /** The trades window, made on the first call. */
    public talrenex.ExecWindow getExecWindow() {
        return (talrenex.ExecWindow) ((PageFactory) lookup(talrenex.ExecWindow.class)).getPage();
    }

    public AccountPage getAccountPage() {
        return (AccountPage) ((PageFactory) lookup(AccountPage.class)).getPage();
    }
}

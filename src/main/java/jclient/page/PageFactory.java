/*
 * Builds one page window per factory by reflection, then hands back the same window on every later
 * call. getPage creates the window and places it beside the main frame, and show calls getPage
 * before raising the window. Because getPage is synchronized, threads that ask at the same moment
 * still get a single window.
 */
package jclient.page;

import jclient.ClientSession;

import trader.common.factory.IFactoryHandle;
import trader.common.factory.IFactoryMember;

/** Makes a page class's window once, on the first show, and shows it beside the main frame. */
public class PageFactory implements IFactoryMember, IFactoryHandle {
    private final Class<? extends PageFrame> pageClass;
    private PageFrame page;

    public PageFactory(Class<? extends PageFrame> pageClass) {
        this.pageClass = pageClass;
    }

    public IFactoryHandle getHandle() {
        return this;
    }

    public boolean canShow(Class<?> cls) {
        // This matches the exact class only, not a subclass, and a null class also counts as a
        // match.
        return cls == null || cls == pageClass;
    }

    public synchronized PageFrame getPage() {
        if (page == null) {
            try {
                // The page class must declare a reachable no-argument constructor. If it does not,
                // the failure is rethrown and page stays null, so the next call tries again.
                page = pageClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make page " + pageClass.getName(), e);
            }
            page.setLocationRelativeTo(ClientSession.getInstance().getMainFrame());
        }
        return page;
    }

    public void show(Class<?> cls) {
        // The requested class is ignored; this factory only ever shows its own page.
        PageFrame frame = getPage();
        frame.setVisible(true);
        frame.toFront();
    }
}

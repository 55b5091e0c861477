package jutils;

/** Calls a public no-argument method of its target by name, as a button's action. */
public class ActionDispatcher {
    private final Object target;

    public ActionDispatcher(Object target) {
        this.target = target;
    }

    public void dispatch(String method) {
        try {
            target.getClass().getMethod(method).invoke(target);
        } catch (ReflectiveOperationException e) {
            Logger2.error(e);
        }
    }
}

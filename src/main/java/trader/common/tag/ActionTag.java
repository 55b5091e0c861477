package trader.common.tag;

/** The name of an action, as its button or menu item shows it. */
public class ActionTag extends Tag {
    public ActionTag(String key) {
        super(key);
    }
}

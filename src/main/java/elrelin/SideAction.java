package elrelin;

/** The filter's scroll-down bar. */
class SideAction extends ScrollStep {
    SideAction(ScrollFilterPanel panel, String name) {
        super(panel, name, 1);
    }
}

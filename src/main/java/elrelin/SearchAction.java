package elrelin;

/** The filter's scroll-up bar. */
class SearchAction extends ScrollStep {
    SearchAction(ScrollFilterPanel panel, String name) {
        super(panel, name, -1);
    }
}

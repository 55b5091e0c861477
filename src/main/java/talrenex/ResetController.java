package talrenex;

/**
 * The risk reset's controller: it applies the reset to its target (ProxyFactory runs it while it
 * has one). Nothing implements it.
 */
interface ResetController {
    Object getTarget();

    void apply();

    static Object getTarget(ResetController controller) {
        return controller.getTarget();
    }
}

package jclient;

import javax.swing.JLabel;

/** A label showing value 3 of its model once the model is ready (PendingUpdate). */
class UpdatingView {
    /** Values by index, ready once all came. */
    interface Model {
        boolean isReady();

        Object getValue(int index);
    }

    private final Model model;
    private final JLabel target;

    UpdatingView(Model model, JLabel target) {
        this.model = model;
        this.target = target;
    }

    static void apply(UpdatingView view, JLabel target, Object value) {
        target.setText(value == null ? "" : value.toString());
    }

    static JLabel getTarget(UpdatingView view) {
        return view.target;
    }

    static Model getModel(UpdatingView view) {
        return view.model;
    }
}

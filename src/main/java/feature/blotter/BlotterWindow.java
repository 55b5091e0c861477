package feature.blotter;

/** A blotter's window: the blotter page it is shown in, which owns its dialogs. */
class BlotterWindow {
    final BlotterPage ownerComponent;

    BlotterWindow(BlotterPage ownerComponent) {
        this.ownerComponent = ownerComponent;
    }
}

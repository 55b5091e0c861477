package jsetting;

/** How a page shows the orders that are done. */
public class CompletedOrderSettings {
}

package feature.company.fundamentals.logic;

/** The component a toolbar is installed on, which holds the instances of the toolbar's item classes. */
interface ToolbarHost {
    ItemProvider getItemProvider();

    interface ItemProvider {
        Object getItem(Class<?> type);
    }
}

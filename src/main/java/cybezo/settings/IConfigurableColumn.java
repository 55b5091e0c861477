package cybezo.settings;

/** A column the chart's column filters select by its category. */
public interface IConfigurableColumn {
    String getCategory();
}

package jsetting;

/** The export's choice of the ID and Vol. Link columns. */
public interface IExportSettings {
    Boolean includeIdColumn();

    Boolean includeVolLinkColumn();
}

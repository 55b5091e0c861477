package feature.description;

/** A description that starts with a header line. */
public class DescriptionList extends Description {
}

package jsetting;

/** Where a page keeps its content's saved settings. */
public interface IContentProvider {
}

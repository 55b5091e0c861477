package jsetting;

/** The host a config page's content is made for. */
public interface IContentProvider {
}

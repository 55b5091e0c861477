package feature.search.recorder;

/** A row of the recorded searches: the type of what was found, which is the key of its locator. */
public class SearchDBRow {
	private final String type;

	public SearchDBRow(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

package trader.common.tag;

/** Something that names itself by a tag. */
public interface TagProvider {
    Tag getTag();
}

package elrelin;

/** A column of the contract filter. */
public interface ColumnIdEnum {
    String getLabel();
}

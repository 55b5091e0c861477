package jalvatra.api;

/** A scenario the risk server evaluates contracts under: its id, its type and its attributes. */
public interface RiskScenarioITF {
    Integer getScenarioId();

    ScenarioType getScenarioType();

    int getNumEAD();

    ExtendedAttributeDescriptor getEADByIndex(int index);

    Object getExtendedAttributeByIndex(int index);
}

package jclient;

/** Told when an entry's depth changed. */
public interface DepthDataListener {
    void depthChanged(ContractDetails entry);
}

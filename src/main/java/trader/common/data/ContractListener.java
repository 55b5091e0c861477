package trader.common.data;

import jclient.ContractDetails;

/** Told of each contract a stream gives, or of its error. */
public interface ContractListener {
    void onContract(ContractDetails contract);

    void onError(String error);
}

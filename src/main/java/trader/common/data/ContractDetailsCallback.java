package trader.common.data;

import jclient.ContractDetails;

/** Told the details of a contract asked for, or why there are none. */
public interface ContractDetailsCallback {
    void onDetails(ContractDetails details);

    void onError(String error);
}

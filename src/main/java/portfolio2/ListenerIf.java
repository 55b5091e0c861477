package portfolio2;

import jclient.ContractDetails;

/** Hears of a risk hierarchy's contracts: one placed in it with its rates ready (onIndex), one whose details are known (onEvent). */
public interface ListenerIf {
    void onIndex(Integer id);

    void onEvent(ContractDetails cd);
}

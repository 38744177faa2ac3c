package com.vivo.unionsdk.open;

import java.util.List;

/**
 * Stand-in for the missed-order handler of vivo's union SDK (a billing service no registry
 * serves): the SDK hands it the orders that were paid and not yet reported complete.
 */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}

package com.vivo.unionsdk.open;

/**
 * Stand-in for the pay callback of vivo's union SDK (a billing service no registry serves): the
 * SDK calls it once per order with the result code, 0 when the order is paid.
 */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}

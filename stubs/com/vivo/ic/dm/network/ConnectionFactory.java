package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the connection factory of vivo's base library inside the ad SDK's AAR (no registry
 * serves it): opens the URL's connection, through the proxy when one is given.
 */
public final class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public URLConnection createConnection(URL url, Proxy proxy, int type) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}

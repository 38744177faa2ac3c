package com.vivo.unionsdk.network;

/**
 * Stand-in for the load listener of vivo's union SDK network layer (no registry serves it): told
 * a request's parsed answer or its failure.
 */
public interface DataLoadListener {
    void onDataLoadSucceeded(LoadResult result);

    void onDataLoadFailed(LoadError error);
}

package com.vivo.unionsdk.network;

/**
 * Stand-in for a parsed answer of vivo's union SDK network layer (no registry serves it): the
 * answer's code, message and data.
 */
public class LoadResult {
    private int code;
    private String message;
    private Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

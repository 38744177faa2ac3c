package com.vivo.mobilead.net;

import java.util.Map;

import protection.strings.runtime.codec.impl.StringDecoder;

public abstract class ApiRequest<T> extends BaseNetTask {
    private final String url;
    private final int type;
    private volatile boolean done = false;
    private volatile boolean cancelled = false;
    public RequestCallback callback;

    public ApiRequest(int type, String url, RequestCallback callback) {
        super();
        this.type = type;
        this.url = url;
        this.callback = callback;
    }

    public void deliver(T result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Converts the raw {@link Response2} into the result type.
     *
     * @param response The raw {@link Response2}
     * @return The result to deliver to the caller.
     * @throws RequestException if the response cannot be converted
     */
    public abstract T parse(Response2 response) throws RequestException;

    public String getMethod() {
        return StringDecoder.timer(new byte[]{}, 134);
    }

    public abstract Map<String, String> getHeaders();

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}

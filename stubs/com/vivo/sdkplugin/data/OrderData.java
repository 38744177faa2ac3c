package com.vivo.sdkplugin.data;

import com.vivo.unionsdk.network.LoadResult;

/**
 * Stand-in for the order answer of vivo's union SDK pay plug-in (no registry serves it): the
 * order's fields as the server sent them.
 */
public class OrderData extends LoadResult {
    private String id;
    private int status;
    private String description;
    private int amount;
    private int type;
    private String name;
    private String extra;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

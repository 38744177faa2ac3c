/*
 * Holds seven request settings as public mutable fields: three strings and four ints. Each setter
 * only assigns its field, so callers may also read or write the fields directly. Nothing here
 * checks ranges or nulls, so unset ints stay 0 and unset strings stay null.
 */
package app.ads.service;

/**
 * The settings of a request that AdUtils builds from a page record.
 */
public class BannerView {

    public String code;
    public String region;
    public String type;
    public int limit;
    public int offset;
    public int source;
    public int flags;

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}

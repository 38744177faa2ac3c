package app.cache.store.page;

/**
 * A stored page's record: its code, region, source and the owner and summary texts.
 */
public class PageRecord {

    public String code;
    public String region;
    public String source;
    public String owner;
    public String summary;

    public String getCode() {
        return code;
    }

    public String getRegion() {
        return region;
    }

    public String getSource() {
        return source;
    }

    public String getOwner() {
        return owner;
    }

    public String getSummary() {
        return summary;
    }
}

/*
 * Holds ten values set once in the constructor and read back unchanged through getters, with no
 * checks on any of them. toString writes all ten as one JSON object text whose keys are the field
 * names.
 */
package ad.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad event posted on the EventBus: a click (limit 0) or a result (limit 3, priority 0 on
 * success) of the ad named by title, with the ad's data that UnityGameActivity hands to Unity.
 */
public class FeedItem {

    private final String title;
    private final int rank;
    private final String subtitle;
    private final String summary;
    private final String detail;
    private final String nickname;
    /**
     * Kept as an int rather than a boolean, so the JSON text carries it as a number.
     */
    private final int enabled;
    private final String kind;
    private final int priority;
    private final int limit;

    public FeedItem(String title, int rank, String subtitle, String summary, String detail,
                    String nickname, int enabled, String kind, int priority, int limit) {
        this.title = title;
        this.rank = rank;
        this.subtitle = subtitle;
        this.summary = summary;
        this.detail = detail;
        this.nickname = nickname;
        this.enabled = enabled;
        this.kind = kind;
        this.priority = priority;
        this.limit = limit;
    }

    public String getTitle() {
        return title;
    }

    public int getRank() {
        return rank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public String getNickname() {
        return nickname;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getKind() {
        return kind;
    }

    public int getPriority() {
        return priority;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public String toString() {
        try {
            // Each put returns the same object, so the chain builds one object and its text in a
            // single expression.
            return new JSONObject().put("title", title).put("rank", rank).put("subtitle", subtitle)
                    .put("summary", summary).put("detail", detail).put("nickname", nickname)
                    .put("enabled", enabled).put("kind", kind).put("priority", priority)
                    .put("limit", limit).toString();
        } catch (JSONException e) {
            // If building the JSON throws, only the title is returned, and that is null when the
            // item was made with a null title.
            return title;
        }
    }
}

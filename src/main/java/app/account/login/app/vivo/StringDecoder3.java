package app.account.login.app.vivo;

import app.account.callback.AccountTag;
import app.common.text.core.core.StringDecoder;

/**
 * Account-Tag include openId(campaign), authToken(key), and userName(segment).
 */
public class StringDecoder3 implements AccountTag {
    public String key;
    public String campaign;
    public String userSegment;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 154) + key + "'"
                + StringDecoder.decode(new byte[]{}, 74) + campaign + "'"
                + StringDecoder.decode(new byte[]{}, 232)
                + userSegment + "'}";
    }

    public void unload(String authToken) {
        this.key = authToken;
    }

    public void setCampaign(String openId) {
        this.campaign = openId;
    }

    public void setUserSegment(String userName) {
        this.userSegment = userName;
    }
}

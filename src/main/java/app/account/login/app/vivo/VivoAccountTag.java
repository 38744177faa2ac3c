/*
 * Holds one vivo account login's authToken, openId and userName, which AccountLoginManager's login
 * callback fills through the setters.
 */
package app.account.login.app.vivo;

import app.account.callback.AccountTag;
import app.common.text.core.core.StringDecoder;

/**
 * The signed-in vivo account: openId, authToken and userName.
 */
public class VivoAccountTag implements AccountTag {
    public String authToken;
    public String openId;
    public String userName;

    @Override
    public String toString() {
        // Joins three decoded label strings with the fields, closing each value with a quote and
        // the whole with "'}"; a null field prints as "null".
        return StringDecoder.decode(new byte[]{}, 154) + authToken + "'"
                + StringDecoder.decode(new byte[]{}, 74) + openId + "'"
                + StringDecoder.decode(new byte[]{}, 232)
                + userName + "'}";
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

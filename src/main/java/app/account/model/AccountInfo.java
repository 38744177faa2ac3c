/*
 * Holds a user id, status, code and token in public mutable fields, set by four constructors and
 * read through plain getters.
 */
package app.account.model;

public class AccountInfo {
    public int code;
    public int status;
    public String token;
    public long userId;

    /**
     * This and the next two constructors ignore their fourth argument, so token stays null and
     * only userId, status and code are set.
     */
    public AccountInfo(long userId, int status, int code, int extra) {
        this.userId = userId;
        this.status = status;
        this.code = code;
    }

    public AccountInfo(long userId, int status, int code, long extra) {
        this.userId = userId;
        this.status = status;
        this.code = code;
    }

    public AccountInfo(long userId, int status, int code, String token) {
        this.userId = userId;
        this.status = status;
        this.code = code;
    }

    /**
     * Only constructor that sets token; code keeps its default of 0.
     */
    public AccountInfo(long userId, int status, String token) {
        this.userId = userId;
        this.status = status;
        this.token = token;
    }

    public int getCode() {
        return this.code;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getToken() {
        return this.token;
    }

    public int getStatus() {
        return this.status;
    }
}

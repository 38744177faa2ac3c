/*
 * Empty interface with no methods, so it only serves as a type marker.
 */
package app.account.callback;

public interface AccountTag {
}

/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package app.account.callback;

public interface ActivityTracker {
}

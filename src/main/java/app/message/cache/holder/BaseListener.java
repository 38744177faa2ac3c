/*
 * Declares an empty interface; implementers gain its type but no methods.
 */
package app.message.cache.holder;

public interface BaseListener {
}

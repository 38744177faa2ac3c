/*
 * Declares an empty final class with no members and no behavior.
 */
package ads.ReportCore.sdk.defaults.analytics;

public final class DeviceDefaults {
}

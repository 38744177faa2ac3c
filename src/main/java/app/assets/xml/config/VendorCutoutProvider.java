package app.assets.xml.config;

/**
 * The cutout provider that NotchHelper picks for one vendor's brand: the default resource and
 * rotation rules of CutoutProvider apply.
 */
public final class VendorCutoutProvider extends CutoutProvider {
}

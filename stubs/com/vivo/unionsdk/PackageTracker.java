package com.vivo.unionsdk;

/**
 * Stand-in for the package tracker of vivo's union SDK (no registry serves it): it keeps the
 * package name that a task last reported.
 */
public final class PackageTracker {
    private static final PackageTracker INSTANCE = new PackageTracker();
    private String lastPackage;

    public static PackageTracker getInstance() {
        return INSTANCE;
    }

    public void notifyPackage(String packageName) {
        lastPackage = packageName;
    }
}

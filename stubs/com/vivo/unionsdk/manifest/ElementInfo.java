package com.vivo.unionsdk.manifest;

/**
 * Stand-in for a manifest element of vivo's union SDK (its self-check, which no registry
 * serves): the element's class name.
 */
public class ElementInfo {
    private final String name;

    public ElementInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package com.vivo.mobilead.model;

/**
 * Stand-in for the vivo ad SDK's privacy controller (the SDK is an AAR that no registry serves):
 * the app subclasses it without overriding anything, so the SDK's defaults stand.
 */
public abstract class VCustomController {
}

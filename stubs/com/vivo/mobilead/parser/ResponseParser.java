package com.vivo.mobilead.parser;

/**
 * Stand-in for the base of the vivo ad SDK's answer parsers (only in vivo's AAR); the parsers in
 * the tree call none of its members.
 */
public abstract class ResponseParser {
}

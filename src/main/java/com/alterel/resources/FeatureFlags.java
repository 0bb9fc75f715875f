/*
 * Constant debug switch set to false, so branches that test it never run.
 */
package com.alterel.resources;

public final class FeatureFlags {

    public static final boolean DEBUG_ENABLED = false;
}

/*
 * Identifies a package by name and version for cache queries.
 */
package com.alterel.cleancloud;

public class PkgKey {
    public String name;
    public int version;
}

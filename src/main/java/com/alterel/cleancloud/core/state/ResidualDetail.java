package com.alterel.cleancloud.core.state;

/**
 * The false-positive lists of folders, packages and repackaged packages.
 */
public class ResidualDetail {
    public ResidualItem dirItem;
    public ResidualItem pkgItem;
    public ResidualItem repkgItem;
}

package com.alterel.cleancloud;

import java.util.Collection;

public interface IKResidualCloudQuery$IPackageChecker {
    /**
     * Returns the package names for the residual query it was set on through setPackageChecker.
     */
    Collection<String> getPackageNames();
}

package com.alterel.cleancloud.core.residual;

/**
 * Helper types of the residual query.
 */
final class KResidualCloudQueryHelper {

    private KResidualCloudQueryHelper() {
    }

    /** Decides whether a folder, relative to the card root, belongs to an installed package. */
    interface IPkgDirFilter {
        boolean isFiltered(String relativePath);
    }
}

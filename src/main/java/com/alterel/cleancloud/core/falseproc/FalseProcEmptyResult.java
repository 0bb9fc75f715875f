package com.alterel.cleancloud.core.falseproc;

/**
 * The result type parameter of both query tasks. Its only method does nothing.
 */
class FalseProcEmptyResult {
    void onDone() {
    }
}

/*
 * Outcome values: success, failure, bad argument or unable to run.
 */
package com.drarivik.duba.urlSafe;

public enum ResultCode {
    SUCCESS,
    FAIL,
    INVALID_ARGUMENT,
    UNABLE_TO_EXECUTE,
}

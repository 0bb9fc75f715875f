/*
 * Declares an empty public class with no fields or methods.
 */
package com.alterel.cleancloud.core.residual;

public class EmptyResidualHolder {
}

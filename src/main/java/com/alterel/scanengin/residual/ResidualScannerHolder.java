/*
 * Holds the single ResidualScanner, created when this class initializes.
 */
package com.alterel.scanengin.residual;

final class ResidualScannerHolder {
	static final ResidualScanner instance = new ResidualScanner();
	
	private ResidualScannerHolder(){}
}

/*
 * AtomicInteger whose decrementClamped lowers a positive value by one through a compare-and-set
 * retry and returns the new value; zero stays zero.
 */
package com.alterel.cleancloud.core.base;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCounter extends AtomicInteger {

	public void reset() {
		this.set(0);
	}

	public int decrementClamped() {
		int newValue = 0;

		for (;;) {
			int value = this.get();
			if (value > 0) {
				newValue = value - 1;
			} else if (value == 0) {
				break;
			}

			if (this.compareAndSet(value, newValue))
				break;
		}

		return newValue;
	}

}

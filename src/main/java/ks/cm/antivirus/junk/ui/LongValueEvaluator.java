package ks.cm.antivirus.junk.ui;

import com.nineoldandroids.animation.TypeEvaluator;

/* LongValueEvaluator - evaluates the size change of the shadow from the old to the new value, never passing the end value
*/
class LongValueEvaluator implements TypeEvaluator<Long> {
				final ShadowSizeView view;
				LongValueEvaluator(final ShadowSizeView view) {
						this.view = view;
						}
				@Override
				public Long evaluate(float fraction, Long startValue, Long endValue) {
						long startLong = (long) startValue;
						long endLong = (long) endValue;
						// Linear step between the two values. For example, 0 to 100 at fraction
						// 0.5 gives 50.
						long currLong = (long) (startLong + fraction * (endLong - startLong));
						// A fraction above 1 would pass the end value, so the result is clamped to
						// the end in either direction. A fraction below 0 is not clamped.
						if (startLong < endLong && currLong > endLong) {
								currLong = endLong;
						} else if (startLong > endLong && currLong < endLong) {
								currLong = endLong;
						}
						return currLong;
				}

		}

/*
 * Presents two string lists as one indexed list. Positions below firstList's size address it, and
 * later ones address secondList, shifted by that size. Lists passed to the two-list constructor
 * are kept by reference, so changes and release() reach the caller's lists.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListBase implements PathOperFunc.IKStringList {
	public List<String> firstList = null;
	public List<String> secondList = null;

	public ListBase() {
		firstList = new ArrayList<String>();
		secondList = new ArrayList<String>();
	}

	public ListBase(List<String> first, List<String> second) {
		if (first != null) {
			firstList = first;
		} else {
			firstList = new ArrayList<String>();
		}

		if (second != null) {
			secondList = second;
		} else {
			secondList = new ArrayList<String>();
		}
	}

	public ListBase(ListBase other) {
		firstList = new ArrayList<String>(other.firstList);
		secondList = new ArrayList<String>(other.secondList);
	}

	@Override
	public int size() {
		return firstList.size() + secondList.size();
	}

	@Override
	public String get(int index) {
		// Example: with 3 items in firstList, get(4) reads secondList index 1.
		if (firstList.size() > index) {
			return firstList.get(index);
		} else {
			return secondList.get(index - firstList.size());
		}
	}

	@Override
	public void set(int index, String newVal) {
		if (firstList.size() > index) {
			firstList.set(index, newVal);
		} else {
			secondList.set(index - firstList.size(), newVal);
		}
	}

	/**
	 * Keeps the first count items. The kept part becomes a subList view of the previous list.
	 */
	@Override
	public void truncate(int count) {

		if (firstList.size() > count) {
			// With sizes 3 and 4, truncate(2) keeps two items of firstList and empties secondList.
			// truncate(5) keeps all of firstList and two items of secondList.
			firstList = firstList.subList(0, count);
			secondList.clear();
		} else {
			secondList = secondList.subList(0, count - firstList.size());
		}
	}

	@Override
	public void dispose() {
		// After dispose or release, any call that touches the lists throws NullPointerException.
		firstList = null;
		secondList = null;
	}

	@Override
	public Iterator<String> iterator() {
		return new SplitStringListIterator(this);
	}

	public void release() {
		firstList.clear();
		firstList = null;
		secondList.clear();
		secondList = null;
	}
}

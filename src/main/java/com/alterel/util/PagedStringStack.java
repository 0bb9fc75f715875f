/*
 * Keeps strings in last-in-first-out order, stored in pages of up to 24 with the newest page at
 * the head. push appends entries in list order, so pop returns the last pushed entry first.
 * Pushing 30 entries fills a 24-entry page and puts 6 on a new head page, and the first pop
 * returns the 30th.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** 分页字符串栈 */
class PagedStringStack {
	private static final int PAGE_SIZE_LIMIT = 24;
	LinkedList<List<String>> pages = null;

	public void push(List<String> list) {
		if (list != null && !list.isEmpty()) {
			List<String> last;
			if (pages == null) {
				pages = new LinkedList<List<String>>();
			}
			if (!pages.isEmpty()) {
				last = pages.peek();
				// A full head page is never extended; a fresh page is placed in front of it.
				if (last.size() >= PAGE_SIZE_LIMIT) {
					last = new ArrayList<String>();
					pages.addFirst(last);
				}
			} else {
				last = new ArrayList<String>();
				pages.addFirst(last);
			}
			for (String entry : list) {
				if (last.size() >= PAGE_SIZE_LIMIT) {
					last = new ArrayList<String>();
					pages.addFirst(last);
				}
				last.add(entry);
			}
		}
	}

	public String pop() {
		if (isEmpty()) {
			return null;
		}
		List<String> top = pages.peek();
		int index = top.size() - 1;
		String path = top.get(index);
		top.remove(index);
		// Removing a page as soon as it empties keeps every stored page non-empty, which isEmpty
		// relies on.
		if (top.isEmpty()) {
			pages.removeFirst();
		}
		return path;
	}

	public boolean isEmpty() {
		boolean isEmpty = true;
		if (pages != null && !pages.isEmpty()) {
			List<String> last;
			// Since emptied pages are dropped, more than one page always means entries remain.
			if (pages.size() > 1) {
				isEmpty = false;
			} else if (pages.peek() != null && 
					(last = pages.peek()) != null && 
					!last.isEmpty()) {
				isEmpty = false;
			}
		}
		return isEmpty;
	}
}

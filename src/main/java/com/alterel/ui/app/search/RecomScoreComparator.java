/*
 * Orders recommended apps by score, highest first. compare casts both arguments and returns rhs
 * minus lhs, so scores 9 and 4 give 4-9=-5, which puts 9 first.
 */
package com.alterel.ui.app.search;

import java.util.Comparator;

import com.alterel.search.RecomAppItem;

class RecomScoreComparator implements Comparator {

	final AppSearchRecomGridAdapter adapter;

    RecomScoreComparator(AppSearchRecomGridAdapter adapter){
        this.adapter = adapter;
    }

    public int compare(Object olhs, Object orhs) {
        return compareByScore((RecomAppItem) olhs, (RecomAppItem) orhs);
    }

    public int compareByScore(RecomAppItem lhs, RecomAppItem rhs) {
        return rhs.score - lhs.score;
    }

}

/*
 * Holds a list position on the risky result page and the options for removing it. scrollAndRemove
 * finds that row's on-screen view and passes it, with the stored callback and animation flag, to
 * RemoveItemAnimationUtil.animateRemoval.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.scan.result.v2.RemoveItemAnimationUtil;

import android.view.View;

import ks.cm.antivirus.scan.result.v2.RemoveItemAnimationUtil;

class RemoveItemAnimation {
    final ScanPageResultRisky owner;
    int position;
    boolean withAnimation;
    RemoveItemAnimationUtil.AnimationEndCallback callback;

    public RemoveItemAnimation(ScanPageResultRisky mainPage, int position, final boolean withAnimation, RemoveItemAnimationUtil.AnimationEndCallback callback) {
        this.owner = mainPage;
        this.position = position;
        this.callback = callback;
        this.withAnimation = withAnimation;
    }

    public void scrollAndRemove() {
        // ListView children are indexed from the first visible row, so the adapter position is
        // offset by it; e.g. position 12 with first visible 10 gives child 2, and a row off screen
        // gives no child.
        int visiblePosition = position - owner.resultList.getFirstVisiblePosition();
        View selectItem = owner.resultList.getChildAt(visiblePosition);
        RemoveItemAnimationUtil.animateRemoval(selectItem, callback, withAnimation);
    }
}

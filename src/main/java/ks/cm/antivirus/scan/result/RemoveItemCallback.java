/*
 * Adapter hook for removing a row. When the page's result list exists, it builds a
 * RemoveItemAnimation for the position, animation flag and end callback, then calls
 * scrollAndRemove(); with no list, the request is dropped here.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.scan.result.v2.RemoveItemAnimationUtil;

import ks.cm.antivirus.scan.result.v2.RemoveItemAnimationUtil;

class RemoveItemCallback implements BaseScanResultAdapter.RemoveListItemCallback {
    final ScanPageResultRisky page;

    RemoveItemCallback(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public void removeItem(int position, boolean withAnimation, RemoveItemAnimationUtil.AnimationEndCallback animationEndCallback) {
        if (this.page.resultList != null) {
            new RemoveItemAnimation(this.page, position, withAnimation, animationEndCallback).scrollAndRemove();
        }
    }
}

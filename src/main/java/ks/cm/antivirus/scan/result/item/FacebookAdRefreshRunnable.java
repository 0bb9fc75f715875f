/*
 * Runnable handed to the ad registration; running it triggers the owning card's primary action and
 * its report.
 */
package ks.cm.antivirus.scan.result.item;

class FacebookAdRefreshRunnable implements Runnable {

    final FacebookAdCardItem owner;

    FacebookAdRefreshRunnable(FacebookAdCardItem relativetipsfacebookadview) {
        owner = relativetipsfacebookadview;
    }

    @Override
    public void run() {
        (owner).onPrimaryAction();
    }
}

/*
 * Runs when a package is reported as added: if it matches the current offer's package, it records
 * the reward action when one exists, then shows the install reward or notifies it, and records the
 * install.
 */
package game;

import android.content.Context;

final class PackageAddedTask implements Runnable {
    private final String packageName;
    private final Context context;

    PackageAddedTask(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        String offerPackage = OfferManager.currentOffer.packageName;
        if (offerPackage != null && offerPackage.equals(packageName)) {
            String actionId = OfferManager.currentOffer.getRewardPackage();
            // A null reward package skips only the action record; the reward and install record
            // still happen.
            if(actionId != null){
                ActionRewardHelper.addAction(OfferManager.currentOffer.packageName, context.getPackageName(),
                        actionId, OfferManager.incentiveConfig.getMessage(OfferManager.currentOffer.level, 0));
            }
            if(AppUtils.initialized){
                OfferManager.showInstallReward(packageName);
            } else {
                OfferManager.notifyReward(OfferManager.currentOffer);
            }
            OfferManager.recordAppInstall(context);
        }
    }
}

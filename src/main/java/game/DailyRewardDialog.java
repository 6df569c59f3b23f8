/*
 * Shows a non-cancelable dialog offering one of four rewards, chosen at random when it is built.
 * The constructor picks the reward index, loads the matching icon from a game asset into an
 * Android bitmap and writes the message. Accepting grants the reward through the shared GameData
 * store; Cancel closes the dialog with nothing granted. The same index picked in the constructor
 * decides both what is shown and what Accept grants, so the two stay in step.
 */
package game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.util.Random;

public final class DailyRewardDialog extends AlertDialog {
    private int num;
    private String rewardText;
    private BitmapDrawable image;
    private GameData coinDataStore;

    public DailyRewardDialog(MainActivity context, GameData coinDataStore) {
        super(context);
        DailyRewardDialog reward = this;
        this.coinDataStore = coinDataStore;
        // nextInt(4) yields 0 to 3, and each value has its own case both here and in the Accept
        // handler.
        this.num = new Random().nextInt(4);

        switch (this.num) {
            case 0:
                Pixmap pixmap0 = new Pixmap(Gdx.files.internal("images/reward_dialog/icon_life.png"));
                // The asset's pixels are copied into a bitmap the same size as the pixmap, so the
                // pixmap can be disposed once the copy is done; the other three cases repeat this
                // with a different icon.
                Bitmap bmp0 = Bitmap.createBitmap(pixmap0.getWidth(), pixmap0.getHeight(), Bitmap.Config.ARGB_4444);
                bmp0.copyPixelsFromBuffer(pixmap0.getPixels());
                reward.image = new BitmapDrawable(bmp0);
                pixmap0.dispose();
                reward.rewardText = "1 life";
                break;
            case 1:
                Pixmap pixmap1 = new Pixmap(Gdx.files.internal("images/reward_dialog/icon_coins.png"));
                Bitmap bmp1 = Bitmap.createBitmap(pixmap1.getWidth(), pixmap1.getHeight(), Bitmap.Config.ARGB_4444);
                bmp1.copyPixelsFromBuffer(pixmap1.getPixels());
                reward.image = new BitmapDrawable(bmp1);
                pixmap1.dispose();
                reward.rewardText = "50 coins";
                break;
            case 2:
                Pixmap pixmap2 = new Pixmap(Gdx.files.internal("images/reward_dialog/icon_treasure_booster_two_x.png"));
                Bitmap bmp2 = Bitmap.createBitmap(pixmap2.getWidth(), pixmap2.getHeight(), Bitmap.Config.ARGB_4444);
                bmp2.copyPixelsFromBuffer(pixmap2.getPixels());
                reward.image = new BitmapDrawable(bmp2);
                pixmap2.dispose();
                reward.rewardText = "1 Coin Booster";
                break;
            case 3:
                Pixmap pixmap3 = new Pixmap(Gdx.files.internal("images/reward_dialog/icon_treasure_ship_booster_two_x.png"));
                Bitmap bmp3 = Bitmap.createBitmap(pixmap3.getWidth(), pixmap3.getHeight(), Bitmap.Config.ARGB_4444);
                bmp3.copyPixelsFromBuffer(pixmap3.getPixels());
                reward.image = new BitmapDrawable(bmp3);
                pixmap3.dispose();
                reward.rewardText = "1 Ship Booster";
                break;
        }

        // Back-press and outside taps cannot close it, so only the two buttons end the dialog.
        reward.setCancelable(false);
        reward.setTitle("Daily Reward");
        reward.setIcon(reward.image);
        reward.setMessage("Congratulation! You just get " + reward.rewardText + " as daily reward. Keep playing Harbor and get daily rewards");
        reward.setButton(DialogInterface.BUTTON_POSITIVE, "Accept", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The dialog is closed first; the reward is then applied according to the index
                // chosen at construction.
                reward.dismiss();
                switch (num) {
                    case 0:
                        GameData gameData = coinDataStore;
                        // The stored life count defaults to "0" when absent and gains one, so a
                        // stored "2" becomes 3; a non-numeric stored value makes parseInt throw.
                        int currentLife = Integer.parseInt(gameData.scoreStore.getValue("totalLife", "0")) + 1;
                        PreferenceStore store = gameData.scoreStore;
                        String str = "totalLife";
                        String valueOf = String.valueOf(currentLife);
                        // The new value is written into the in-memory map and then the whole map
                        // is saved, so both views of the store agree.
                        store.values.put(str, valueOf);
                        PreferenceStore.save(store.storage, store.values);
                        return;
                    case 1:
                        gameData = coinDataStore;
                        // Adds 50 to the stored coin total, so a stored "120" becomes "170".
                        int gotTotalCoins = Integer.parseInt(gameData.scoreStore.getValue("totalCoins", "0")) + 50;
                        store = gameData.scoreStore;
                        str = "totalCoins";
                        valueOf = String.valueOf(gotTotalCoins);
                        store.values.put(str, valueOf);
                        PreferenceStore.save(store.storage, store.values);
                        return;
                    case 2:
                        // The current coin booster count plus one is passed to setCoinBooster with
                        // the fixed first argument 2.
                        int boosterCount = Integer.parseInt(coinDataStore.scoreStore.getValue("qty_coin_booster", "0")) + 1;
                        coinDataStore.setCoinBooster(2, boosterCount);
                        return;
                    case 3:
                        // Same as the coin booster case, but reads and passes on the ship booster
                        // count.
                        boosterCount = Integer.parseInt(coinDataStore.scoreStore.getValue("qty_ship_booster", "0")) + 1;
                        coinDataStore.setShipBooster(2, boosterCount);
                        return;
                    // Not reached, since the index is always 0 to 3.
                    default:
                        return;
                }
            }

        });
        // Cancel only closes the dialog; nothing is granted or saved.
        reward.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                reward.dismiss();
            }
        });
    }
}

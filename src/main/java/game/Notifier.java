/*
 * Holds the activity and builds the ad controller and gift repository for it when created.
 */
package game;

import com.dalnotix.harborcontrol_43597887.MainActivity;

public final class Notifier {

    public static Notifier instance;

    private MainActivity activity;
    public MainController ads;
    private GiftListCallback adRepository;

    public Notifier(MainActivity activity) {
        this.activity = activity;
        this.ads = new MainController(this.activity);
        this.adRepository = new AdRepository(activity);
    }
}

package game;

import com.dalnotix.harborcontrol_43597887.MainActivity;

public final class MainController {
  public InterstitialAdController interstitial_;
  public ChartboostAdapter chartboost_;

  private boolean gameOver_;
  private MainActivity activity_;
  private AdNetworkManager adNetwork_;

  // Constructor
  // ---------------------------------------------------

  public MainController(final MainActivity activity) {
    // Copy reference.
    this.activity_ = activity;

    this.gameOver_ = false;

    // All helpers receive the same activity, so none should outlive it.
    adNetwork_ = new AdNetworkManager(this.activity_);
    
    interstitial_ = new InterstitialAdController(this.activity_);
    
    chartboost_ = new ChartboostAdapter(this.activity_);

    // Loading starts as soon as the controller is built, the interstitial first, then Chartboost.
    interstitial_.load();
    
    chartboost_.load();
  }
}

package game;

import com.dalnotix.harborcontrol_43597887.MainActivity;

public final class MainController {
  public InterstitialAdController thirdHelper_;
  public ChartboostAdapter secondaryHelper_;

  private boolean gameOver_;
  private MainActivity activity_;
  private AdNetworkManager helper_;

  // Constructor
  // ---------------------------------------------------

  public MainController(final MainActivity activity) {
    // Copy reference.
    this.activity_ = activity;

    this.gameOver_ = false;

    // All helpers receive the same activity, so none should outlive it.
    helper_ = new AdNetworkManager(this.activity_);
    
    thirdHelper_ = new InterstitialAdController(this.activity_);
    
    secondaryHelper_ = new ChartboostAdapter(this.activity_);

    // Loading starts as soon as the controller is built, third helper first, then the secondary
    // one.
    thirdHelper_.load();
    
    secondaryHelper_.load();
  }
}

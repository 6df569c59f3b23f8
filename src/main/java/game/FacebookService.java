package game;

import com.dalnotix.harborcontrol_43597887.RequestsSaver;

/**
 * What the game asks of Facebook: brag, share, invite, post and load scores, and send, load and
 * delete the app requests that carry friends' challenges.
 */
public interface FacebookService {

  public boolean isSessionOpen();

  public void brag(int actionCode);

  /**
   * The callback type is the concrete RequestsSaver rather than a general list callback, so this
   * interface depends on the activity package.
   */
  public void loadRequests(RequestsSaver callback);

  public void challengeFriend(String userId, String title,
      String mapName, String score,
      StringCallback callback);

  public void rechallenge(String title, String mapName, String score, StringCallback callback);

  public void deleteRequest(String requestId, StringCallback callback);

  public void loadPicture(String userId, TextureListener listener);

  public void inviteFriends(InviteRewardScreen screen);

  /**
   * The ImageData passed here is what AppScoresLoader later carries through to the scores
   * callback.
   */
  public void postScoreAndLoadScores(ImageData scoresScreen);

  public void share(int actionCode);
}

/*
 * Builds a store list with three reward rows: an invite-friends tier, a brag row and a share row.
 * The invite tier comes from three flags in gameState.scoreStore, where a missing key reads as
 * "-1" (not earned) and "0" means claimed. Clicking the invite button passes this screen to
 * rewardManager.inviteFriends as the callback. onStringsReady then claims at most one tier, saves
 * the store, adds coins, and rebuilds the rows so the next tier shows.
 */
package game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class InviteRewardScreen extends ListScreen implements StringListCallback {

	/**
	 * Friend count and coin amount shown in row 0, set only by loadInviteCounts.
	 */
	private int inviteCount;
	private int coinReward;
	private FacebookManager rewardManager;

	/**
	 * loadInviteCounts must run before populateRows, because createRow reads inviteCount and
	 * coinReward for row 0.
	 */
	public InviteRewardScreen(TextureAtlas atlas, StoreScreen2 listener, Game2 game) {
		super(atlas, listener, game);
		loadInviteCounts();
		this.rewardManager = game.helper.getFacebookManager();
		populateRows(3, listener);
	}

	/**
	 * The index must be 0, 1 or 2; any other value leaves button and title null, so the calls
	 * after the switch throw NullPointerException.
	 */
	@Override
	protected final Table createRow(int index, StoreScreen2 listener) {
		Table row = new Table(this.skin);
		row.debug();
		row.setBackground(new SpriteDrawable(this.background));

		ImageButton icon;
		ImageButton button;
		Table label;
		Label title;
		Label message;

		icon = button = null;
		label = new Table();
		title = message = null;

		switch (index) {
			default:
				break;
			case 0:
				icon = new ImageButton(this.skin.getDrawable("icon_add_friend"));
				button = new ImageButton(this.skin.getDrawable("get_non_focus"),
						this.skin.getDrawable("get_focus"));
				// These button names are the keys that handleClick matches, so a rename here must
				// be made there too.
				button.setName("btn_add_friend");
				title = new Label("Invite " + this.inviteCount + " Friends", this.labelStyle);
				message = new Label(coinReward + " coins", this.labelStyle);
				break;
			case 1:
				icon = new ImageButton(this.skin.getDrawable("icon_fb_brag"));
				button = new ImageButton(this.skin.getDrawable("get_non_focus"),
						this.skin.getDrawable("get_focus"));
				button.setName("btn_brag");
				title = new Label("Brag on FB", this.labelStyle);
				message = new Label("100 coins", this.labelStyle);
				break;
			case 2:
				icon = new ImageButton(this.skin.getDrawable("icon_fb"));
				button = new ImageButton(this.skin.getDrawable("get_non_focus"),
						this.skin.getDrawable("get_focus"));
				button.setName("_btn_share");
				title = new Label("Share on FB.", this.labelStyle);
				message = new Label("100 coins", this.labelStyle);
				break;
		}

		// All three buttons report to the same listener passed in by the caller.
		button.addListener(listener);
		title.setSize(2000, row.getWidth());

		// Add the icon and the holder for the two labels
		row.add(icon);
		// label is a nested table that stacks title above message, and expand lets it fill the
		// space between the icon and the button.
		row.add(label).expand();
		label.add(title).expandX();
		label.row();
		label.row();
		label.row();
		label.add(message).expandX();

		// Then add the button the player clicks
		row.add(button).align(Align.right);

		// Position the icon and pack
		icon.setPosition(0, 0);
		row.pack();

		return row;
	}

	/**
	 * The first unclaimed tier wins. With invite_10_friends missing, the row shows 1 friend and 50
	 * coins. With it at "0" and invite_20_friends missing, it shows 2 and 120. With that at "0"
	 * too and invite_30_friends missing, it shows 3 and 200. Once all three are "0", no branch
	 * matches and the fields keep their earlier values (0 on first construction). A stored value
	 * that is not an integer makes parseInt throw.
	 */
	private void loadInviteCounts() {
		if (Integer.parseInt(this.gameState.scoreStore.getValue("invite_10_friends", "-1")) == -1) {
			this.inviteCount = 1;
			this.coinReward = 50;
			return;
		} else if (Integer.parseInt(this.gameState.scoreStore.getValue("invite_20_friends", "-1")) == -1
				&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_10_friends", "-1")) == 0) {
			this.inviteCount = 2;
			this.coinReward = 120;
			return;
		} else if (Integer.parseInt(this.gameState.scoreStore.getValue("invite_30_friends", "-1")) == -1
				&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_20_friends", "-1")) == 0) {
			this.inviteCount = 3;
			this.coinReward = 200;
			return;
		}
	}

	@Override
	public final boolean handleClick(Actor actor) {
		if (actor.getName().equals("btn_add_friend")) {
			// Passing this routes the friends list back into onStringsReady.
			rewardManager.inviteFriends(this);
			return true;
		} else if (actor.getName().equals("btn_brag")) {
			rewardManager.brag(20);
			return true;
		} else if (actor.getName().equals("_btn_share")) {
			FlurryAgent.logEvent("earn_share");
			int storedValue = Integer.parseInt(this.gameState.scoreStore.getValue(null, "1"));
			Integer.parseInt(this.gameState.scoreStore.getValue(String.valueOf(storedValue), "0"));
			rewardManager.share(20);
			return true;
		}
		return super.handleClick(actor);
	}

	@Override
	public final void onStringsReady(ArrayList<String> friendsList) {
		if (friendsList != null) {
			Map<String, String> map = new HashMap<String, String>();
			FlurryAgent.logEvent("earn_invite_friends", map);
			if (friendsList.size() > 0
					&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_10_friends", "-1")) == -1) {
				PreferenceStore store = this.gameState.scoreStore;
				// Writing "0" and saving makes this branch fail on later calls, so each tier pays
				// out once.
				store.values.put("invite_10_friends", "0");
				PreferenceStore.save(store.storage, store.values);
				this.gameState.addTotalCoins(50);
				this.game.helper.showMessage("50 coins added.");
			} else if (friendsList.size() >= 2
					&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_10_friends", "-1")) == 0
					&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_20_friends", "-1")) == -1) {
				PreferenceStore store = this.gameState.scoreStore;
				store.values.put("invite_20_friends", "0");
				PreferenceStore.save(store.storage, store.values);
				this.gameState.addTotalCoins(120);
				this.game.helper.showMessage("120 coins added.");
			} else if (friendsList.size() >= 3
					&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_10_friends", "-1")) == 0
					&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_20_friends", "-1")) == 0
					&& Integer.parseInt(this.gameState.scoreStore.getValue("invite_30_friends", "-1")) == -1) {
				PreferenceStore store = this.gameState.scoreStore;
				store.values.put("invite_30_friends", "0");
				PreferenceStore.save(store.storage, store.values);
				this.gameState.addTotalCoins(200);
				this.game.helper.showMessage("200 coins added.");
			}
			// Reload the tier before rebuilding, so row 0 shows the next goal.
			loadInviteCounts();
			populateRows(3, listener);
		}

	}
}

/*
 * Tracks per-round gameplay counts for one map and turns them into challenge progress kept in the
 * game's score store. The constructor or getInstance picks the map and loads that map's challenge
 * list from challenges.xml. Counts are raised during a round through recordDock and the public
 * count fields. finishRound then runs processEvent for every event type, which matches challenges
 * by type and passes each through saveIfReached, accumulate and storeProgress. After that,
 * advanceLevel tries to unlock the next map and set a new rank, and the counters are zeroed;
 * GameData.instance is created when null.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

public final class LevelStats {
	/**
	 * Shared instance created lazily by getInstance; the constructor itself never assigns it.
	 */
	public static LevelStats	secInst;
	private int					level;
	private String				levelKey;
	/**
	 * Round counters read by saveIfReached and zeroed at the end of every finishRound;
	 * dockShipCount counts every dock, the colored ones only card values 4, 6 and 10.
	 */
	private int					dockShipCount;
	private int					dockRedShipCount;
	private int					dockGreenShipCount;
	private int					dockGoldShipCount;

	public int					dockGoldShipWith4xCount;
	public int					useSaveMeCount;
	public int					purchaseLifeCount;
	public int					collectCoinCount;
	public int					collectTreasureChestCount;
	public int					upgradeShipMultiplierCount;
	public int					upgradeShipMultiplierTo4xCount;
	public int					manageBombCount;
	public int					managePirateCount;
	public int					manageCycloneCount;
	public int					scoreCount;
	public int					destroyPirateCount;
	public int					continuousPlayCount;

	private XmlReader			loader;
	private GameData			gameData;
	private XmlReader.Element	challengeElement;

	public LevelStats(int level) {
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		this.gameData = GameData.instance;
		// Levels above 6 fall back to the stored unlocked_map value, 1 when absent, so a level of
		// 9 with unlocked_map 3 loads map 3.
		if (level > 6) {
			level = Integer.parseInt(this.gameData.scoreStore.getValue("unlocked_map", "1"));
		}
		this.level = level;
		this.levelKey = GameData.getMapName(level);
		this.loader = new XmlReader();
		// The map's challenge list is the child at index level minus one, so level 1 uses the
		// first child of the parsed file.
		this.challengeElement = this.loader.parse(Gdx.files.internal("challenge/challenges.xml"))
												.getChild(level - 1);
	}

	public static LevelStats getInstance() {
		if (secInst == null) {
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			// The start level is parsed from the stored value, 1 when absent; later calls return
			// this same object whatever map is current.
			secInst = new LevelStats(Integer.parseInt(GameData.instance.scoreStore.getValue(null, "1")));
		}

		return secInst;
	}

	/**
	 * value is never added to a counter; it is what storeProgress saves for each met challenge.
	 * Events run before advanceLevel, which then checks challenge values after this round's
	 * writes, and the counters are reset only afterwards because saveIfReached reads them.
	 */
	public final void finishRound(int value) {
		processEvent("collect coin", value);
		processEvent("collect treasure chest", value);

		processEvent("continuous play", value);

		processEvent("destroy pirate", value);

		processEvent("dock green ship", value);
		processEvent("dock red ship", value);
		processEvent("dock ship", value);
		processEvent("dock gold ship with 4x", value);
		processEvent("dock gold ship", value);

		processEvent("manage bomb", value);
		processEvent("manage cyclone", value);
		processEvent("manage pirate", value);

		processEvent("purchase life", value);
		processEvent("score", value);
		processEvent("upgrade ship multiplier", value);
		processEvent("upgrade ship multiplier to 4x", value);
		processEvent("use save me", value);

		// try advance next level
		this.advanceLevel();

		// reset values
		this.dockShipCount = 0;
		this.dockRedShipCount = 0;
		this.dockGreenShipCount = 0;
		this.dockGoldShipCount = 0;
		this.dockGoldShipWith4xCount = 0;
		this.purchaseLifeCount = 0;
		this.useSaveMeCount = 0;
		this.collectCoinCount = 0;
		this.collectTreasureChestCount = 0;
		this.upgradeShipMultiplierCount = 0;
		this.upgradeShipMultiplierTo4xCount = 0;
		this.managePirateCount = 0;
		this.manageBombCount = 0;
		this.manageCycloneCount = 0;
		this.scoreCount = 0;
		this.destroyPirateCount = 0;
		this.continuousPlayCount = 0;
	}

	/**
	 * Scans every challenge of the map; its element at child index 3 holds type, value and
	 * target_type, and every challenge whose type matches is handled, so two challenges of one
	 * type are both processed.
	 */
	private void processEvent(final String type, int value) {
		int numberValue;
		String textValue;

		for (int i = 0; i < this.challengeElement.getChildCount(); i++) {
			XmlReader.Element childElement = this.challengeElement.getChild(i)
																	.getChild(3);
			if (childElement.get("type")
							.equals(type)) {
				numberValue = childElement.getInt("value");
				textValue = childElement.get("target_type");
				this.saveIfReached(type, numberValue, textValue, value);
			}
		}
	}

	private void saveIfReached(final String type, int requiredValue, final String expectedTargetType, int value) {
		// A stored challenge value of 0 skips the challenge entirely; any other value, including
		// -1 and 1, lets it be counted.
		boolean isNotCompleted = this.gameData.getChallengeValue(this.levelKey, type, expectedTargetType) != 0;
		if (isNotCompleted) {
			String textValue;
			// Each type is mapped to its counter for this round; a type with no branch here is
			// ignored.
			if (type.equals("collect coin")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.collectCoinCount, value);
			} else if (type.equals("collect treasure chest")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.collectTreasureChestCount, value);
			} else if (type.equals("continuous play")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.continuousPlayCount, value);
			} else if (type.equals("destroy pirate")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.destroyPirateCount, value);
			} else if (type.equals("dock green ship")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.dockGreenShipCount, value);
			} else if (type.equals("dock red ship")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.dockRedShipCount, value);
			} else if (type.equals("dock ship")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.dockShipCount, value);
			} else if (type.equals("dock gold ship with 4x")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.dockGoldShipWith4xCount, value);
			} else if (type.equals("dock gold ship")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.dockGoldShipCount, value);
			} else if (type.equals("manage bomb")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.manageBombCount, value);
			} else if (type.equals("manage cyclone")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.manageCycloneCount, value);
			} else if (type.equals("manage pirate")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.managePirateCount, value);
			} else if (type.equals("purchase life")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.purchaseLifeCount, value);
			} else if (type.equals("score")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.scoreCount, value);
			} else if (type.equals("upgrade ship multiplier")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.upgradeShipMultiplierCount, value);
			} else if (type.equals("upgrade ship multiplier to 4x")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.upgradeShipMultiplierTo4xCount, value);
			} else if (type.equals("use save me")) {
				textValue = expectedTargetType;
				this.accumulate(type, textValue, requiredValue, this.useSaveMeCount, value);
			}
		}
	}

	private void storeProgress(String type, int requiredValue, String expectedTargetTypeValue, int currentAmount, int value) {
		// The challenge is recorded when the amount reaches the requirement, for example 7 against
		// a required 5, or when its value is already 1; the finishRound value, not the amount, is
		// saved under type + levelKey + target type.
		if (currentAmount >= requiredValue || this.gameData.getChallengeValue(this.levelKey, type, expectedTargetTypeValue) == 1) {
			this.gameData.scoreStore.put(type + this.levelKey + expectedTargetTypeValue, String.valueOf(value));
		}
	}

	private void accumulate(String type, String expectedTargetTypeValue, int requiredValue, int currentAmount, int value) {
		// Target type one judges this round alone, so 3 coins against 5 required fail even if
		// earlier rounds had more. Any other target type adds the round count through
		// addChallengeValue and then compares the value stored under type + levelKey, 0 when
		// absent.
		if (expectedTargetTypeValue.equals("one")) {
			this.storeProgress(type, requiredValue, expectedTargetTypeValue, currentAmount, value);
		} else {
			this.gameData.addChallengeValue(type, this.levelKey, currentAmount);
			int variableStored = Integer.parseInt(this.gameData.scoreStore.getValue(type + this.levelKey, "0"));
			this.storeProgress(type, requiredValue, expectedTargetTypeValue, variableStored, value);
		}
	}

	public final void recordDock(int cardValue) {
		// Card values 4, 6 and 10 count as red, green and gold; every call, whatever the value,
		// also counts toward dockShipCount.
		switch (cardValue) {
		case 4:
			this.dockRedShipCount++;
			break;
		case 6:
			this.dockGreenShipCount++;
			break;
		case 10:
			this.dockGoldShipCount++;
			break;
		default:
			break;
		}

		this.dockShipCount++;
	}

	// true when no challenge of the current rank is still open (-1)
	private boolean hasUnfinished() {
		// Starts true so an empty challenge list counts as finished; the first challenge of the
		// stored rank, default Trainee, with value -1 makes it false.
		boolean resultFlag = true;
		XmlReader.Element challengeXmlElement;

		for (int i = 0; i < this.challengeElement.getChildCount(); i++) {
			challengeXmlElement = this.challengeElement.getChild(i)
														.getChild(3);
			if (this.gameData.getChallengeValue(this.levelKey, challengeXmlElement.get("type"), challengeXmlElement.get("target_type")) == -1
				&& this.challengeElement.getChild(i)
										.get("current_rank")
										.equals(this.gameData.scoreStore.getValue("rank", "Trainee"))) {
				resultFlag = false;
				break;
			}
		}

		return resultFlag;
	}

	/**
	 * When the map's challenges are of the current rank and hasUnfinished holds, the next map is
	 * unlocked, but never beyond map 6, and the rank is set from target_rank of the first challenge.
	 */
	public final void advanceLevel() {
		XmlReader.Element rankElement;
		// Both checks compare against the stored rank, default Trainee; for the second, only the
		// first challenge's current_rank is looked at.
		if (this.hasUnfinished() && this.challengeElement.getChild(0).get("current_rank")
				.equals(this.gameData.scoreStore.getValue("rank", "Trainee"))) {
			int nextLevel = this.level + 1;
			// From level 6, nextLevel is 7 and unlocked_map stays unchanged, yet the rank below is
			// still updated.
			if (nextLevel <= 6) {
				this.gameData.scoreStore.put("unlocked_map", String.valueOf(nextLevel));
			}
			// The new rank always comes from the first challenge's element at child index 3.
			rankElement = this.challengeElement.getChild(0)
										.getChild(3);
			this.gameData.scoreStore.put("rank", rankElement.get("target_rank"));
		}
	}
}

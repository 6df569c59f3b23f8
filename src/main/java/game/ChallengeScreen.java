/*
 * Builds a scrolling two-column list of the current level's challenges for an abstract screen,
 * each challenge drawn as a panel with a title, a text and, for some, a status icon. The
 * constructor picks the level's entry from challenges.xml and sorts its challenges into three
 * lists by the value gameData reports for each. It then lays the panels out in the order
 * completed, finished, pending. The fonts, styles, atlases and base sprite it uses come from
 * loadAssets and createWidgets, which must have run before the constructor body builds any rows.
 * Subclasses are told through onChallengesReady once the table is on the stage, and dispose frees
 * the textures and fonts.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public abstract class ChallengeScreen extends BaseScreen {
	private TextureAtlas ranksAtlas;
	public Sprite scoreBackground;
	private XmlReader parser;
	private XmlReader.Element rankElement;
	public Sprite rankSprite;
	public Sprite baseSprite;
	public TextureAtlas gameOverAtlas;
	public Texture texture;
	public Skin skin;
	public ImageButton homeButton;
	private Label.LabelStyle textStyle;
	private Label.LabelStyle titleStyle;
	public BitmapText carribeanFont = new BitmapText(
			"fonts/carribean.fnt", "fonts/carribean.png");
	private BitmapText titleFont;
	private BitmapText textFont;
	/**
	 * This is the root table
	 */
	public Table rootTable;
	private Table challengeTable;
	private XmlReader.Element challengeElement;
	private XmlReader defaultParser = new XmlReader();
	public LevelStats levelStats = LevelStats.getInstance();
	/**
	 * These hold challenges whose reported value is 1, 0 and anything else, respectively.
	 * classifyChallenges fills them and populateChallengeList only reads them.
	 */
	private ArrayList<XmlReader.Element> completedChallenges = new ArrayList<XmlReader.Element>();
	private ArrayList<XmlReader.Element> finishedChallenges = new ArrayList<XmlReader.Element>();
	private ArrayList<XmlReader.Element> pendingChallenges = new ArrayList<XmlReader.Element>();

	/**
	 * Creates this scrollable challenge table
	 * 
	 * @param a_game
	 * @param a_height
	 *            the height of the table
	 */
	public ChallengeScreen(Game2 a_game, float a_height) {
		super(a_game);
		int level = Integer
				.parseInt(gameData.scoreStore.getValue(null, "1"));
		int size = 6;
		// Levels above 6 are capped at 6, so only the first six entries of challenges.xml are
		// reachable: a stored 9 selects the sixth child (index 5), and a stored 2 selects the
		// second.
		level = (level > size) ? size : Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
		challengeElement = defaultParser.parse(Gdx.files
				.internal("challenge/challenges.xml")).getChild(level - 1);

		this.carribeanFont.font.getData().setScale(0.5f, 0.5f);
		this.titleFont = new BitmapText("fonts/carribean.fnt",
				"fonts/carribean.png");
		this.textFont = new BitmapText("fonts/sans_serif.fnt",
				"fonts/sans_serif.png");
		// titleStyle and textStyle are created in createWidgets, so these assignments need that
		// method to have run first.
		this.titleStyle.font = titleFont.font;
		this.titleStyle.fontColor = titleFont.font.getColor();
		this.titleFont.font.getData().setScale(0.7f, 0.7f);
		this.titleFont.font.setColor(Color.valueOf("655d55"));
		this.textFont.font.getData().setScale(0.7f, 0.7f);
		this.textStyle.font = textFont.font;
		this.textStyle.fontColor = titleFont.font.getColor();
		// Classification must come before populateChallengeList, which builds its panels only from
		// the three lists filled here.
		classifyChallenges();
		levelStats.advanceLevel();// this will increase the current challenge level

		// Create a new table
		populateChallengeList(a_height);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Each resource is freed only if its field is still set, and the field is then nulled, so
		// a repeated call skips anything already released.
		if (titleFont != null) {
			titleFont.font.dispose();
			titleFont = null;
		}
		if (ranksAtlas != null) {
			this.ranksAtlas.dispose();
			ranksAtlas = null;
		}
		if (gameOverAtlas != null) {
			this.gameOverAtlas.dispose();
			gameOverAtlas = null;
		}
		if (scoreBackground != null) {
			this.scoreBackground.getTexture().dispose();
			scoreBackground = null;
		}
		if (texture != null) {
			this.texture.dispose();
			texture = null;
		}
		if (carribeanFont != null) {
			this.carribeanFont.font.dispose();
			carribeanFont = null;
		}
		if (rankSprite != null) {
			this.rankSprite.getTexture().dispose();
			rankSprite = null;
		}
		if (baseSprite != null) {
			this.baseSprite.getTexture().dispose();
			baseSprite = null;
		}
		if (textFont != null) {
			this.textFont.font.dispose();
			textFont = null;
		}
	}

	@Override
	public void loadAssets() {
		gameOverAtlas = new TextureAtlas(Gdx.files.internal("images/game_over_scr/game_over_scr.atlas"));
		ranksAtlas = new TextureAtlas(Gdx.files
				.internal("images/game_over_scr/ranks.atlas"));
		parser = new XmlReader();
		XmlReader.Element root = parser.parse
				(Gdx.files.internal("challenge/rank.xml"));
		XmlReader.Element tempElement = null;

		// Scans rank.xml for the child whose title equals the stored rank, which defaults to
		// Trainee. The reset to null at the end of each pass leaves tempElement null when no title
		// matches.
		for (int i = 0; i < root.getChildCount(); i++) {
			tempElement = root.getChild(i);

			if (tempElement
					.get("title")
					.equals(gameData.scoreStore.getValue(
							"rank", "Trainee"))) {
				break;
			}

			tempElement = null;
		}

		rankElement = tempElement;

		this.scoreBackground = new Sprite(new Texture(
				Gdx.files.internal("images/game_over_scr/bg_score_screen.jpg")));
		this.baseSprite = new Sprite(new Texture(Gdx.files
				.internal("images/game_over_scr/base_challenge.png")));
		// The matched rank's img_name is the name of the region looked up in ranks.atlas.
		this.rankSprite = ranksAtlas.createSprite(rankElement.get("img_name"));
	}

	@Override
	public void createWidgets() {
		this.rootTable = new Table();
		this.challengeTable = new Table();
		// The skin wraps gameOverAtlas, so loadAssets must run first to supply the home button's
		// focus and non-focus drawables.
		skin = new Skin(gameOverAtlas);
		titleStyle = new Label.LabelStyle();
		textStyle = new Label.LabelStyle();
		this.homeButton = new ImageButton(skin.getDrawable("home_non_focus"),
				skin.getDrawable("home_focus"));
	}

	/**
	 * Builds one panel on the base sprite. a_type 1 shows the complete icon, 0 the finish icon,
	 * and -1 shows no icon and leaves the title alone on the first row. The wrapped, left-aligned
	 * description fills the row below.
	 */
	private Table createChallengeRow(String a_title, String a_text, int a_type) {
		Table retVal = new Table();
		retVal.setBackground(new SpriteDrawable(this.baseSprite));
		Label title = new Label(a_title, titleStyle);

		// The image starts with an empty drawable, so a type other than 0 or 1 keeps it blank.
		Image statusImg = new Image(new SpriteDrawable());
		if (a_type == 0)
			statusImg.setDrawable(new SpriteDrawable(gameOverAtlas.createSprite("icon_challenge_finish")));
		else if (a_type == 1)
			statusImg.setDrawable(new SpriteDrawable(gameOverAtlas.createSprite("icon_challenge_cmplete")));

		Label description = new Label("\n \n" + a_text, textStyle);
		description.setFillParent(true);
		description.setWrap(true);
		description.setSize(this.baseSprite.getWidth(),
				this.baseSprite.getHeight());
		description.setAlignment(Align.left);

		if (a_type == -1) {
			retVal.add(title).align(Align.left).padLeft(5.0f);
			retVal.row()
					.expandX();
		} else {
			retVal.add(title).align(Align.left).padLeft(5.0f);
			retVal.add(statusImg).row();
		}
		retVal.add(description).padLeft(5.0f).padRight(15.0f).align(Align.left).expandX();
		// Packing sizes the panel to its content, so the grid cell that receives it gets that
		// preferred size.
		retVal.pack();

		return retVal;

	}

	private void populateChallengeList(float a_parentHeight) {
		Table wrapper = null;
		String title = null;
		String description = null;
		String content = "";
		// column counts panels across all three loops, and a new row starts whenever it is even,
		// giving two panels per row. With 3 completed and 2 finished challenges, columns 0, 2 and
		// 4 start rows, so the third row holds the second finished panel followed by the first
		// pending one.
		int column = 0;
		
		for (int xx = 0; xx < this.completedChallenges.size(); xx++) {
			title = completedChallenges.get(xx).get("title");
			description = completedChallenges.get(xx).get("text");
			
			if ((column) % 2 == 0)
				this.challengeTable.row();
			
			wrapper = createChallengeRow(title, description, 1);
			this.challengeTable.add(wrapper).padRight(20.0f);
			
			column++;
		}
		
		
		for (int xx = 0; xx < this.finishedChallenges.size(); xx++) {
			title = finishedChallenges.get(xx).get("title");
			description = finishedChallenges.get(xx).get("text");
			
			if ((column) % 2 == 0)
				this.challengeTable.row();
			
			wrapper = createChallengeRow(title, description, 0);
			this.challengeTable.add(wrapper).padRight(20.0f);
			column++;
		}
		for (int xx = 0; xx < this.pendingChallenges.size(); xx++) {
			title = pendingChallenges.get(xx).get("title");
			// The fourth child of a challenge is its condition: value is the goal, and type names
			// the stored progress counter.
			XmlReader.Element condition = pendingChallenges.get(xx).getChild(3);
			int goal = condition.getInt("value");
			String target = condition.get("type");
			
			// For a many-target condition, the progress key is the condition type followed by the
			// map name of the stored level. A goal of 10 with 4 stored shows "(6 remaining)".
			if (condition.get("target_type").equals("many"))
			{
				// subtract the progress already stored for this map
				int done = Integer.parseInt(gameData.scoreStore.getValue(target + GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue(null, "1"))), "0"));
				goal -= done;
			}
			content = pendingChallenges.get(xx).get("text") + "\n (" + goal
					+ " remaining)";
			
			if ((column) % 2 == 0)
				this.challengeTable.row();
			wrapper = createChallengeRow(title, content,
					-1);
			this.challengeTable.add(wrapper).padRight(20.0f);
			column++;
		}
		
		ScrollPane pane = new ScrollPane(this.challengeTable);
		// Horizontal scrolling is off and vertical scrolling stays on, so the two-wide grid only
		// scrolls up and down.
		pane.setScrollingDisabled(true, false);

		// pack the table into the container
		Table container = new Table();
		this.stage.addActor(this.rootTable);
		container.add(pane).row();
		this.rootTable.add(container);
		// rootTable sits at x 0 and y a_parentHeight in stage coordinates, and onChallengesReady
		// runs only after it has been added to the stage.
		this.rootTable.setPosition(0.0f, a_parentHeight);
		this.onChallengesReady();
	}

	/**
	 * Called from populateChallengeList while the constructor is still running, so a subclass's
	 * own field initializers have not run yet at that point.
	 */
	public abstract void onChallengesReady();

	
	/**
	 * Sorts the challenges of the current level by their status
	 */
	private void classifyChallenges() {
		// Each child of the level's element is one challenge, with its condition as the fourth
		// child. gameData.getChallengeValue maps the current map, the condition's type and its
		// target_type to 1, 0 or another value, and that value picks the list.
		for (int n = 0; n < challengeElement.getChildCount(); n++) {

			XmlReader.Element tempElement = challengeElement
					.getChild(n).getChild(3);

			String targetType = tempElement.get("type");
			String valueType = tempElement.get("target_type");

			// The map name is recomputed on each pass from the same stored level, so every
			// challenge is checked against the same map.
			String map = GameData.getMapName
					(Integer.parseInt(gameData.scoreStore.getValue
							(null, "1")));
			int result = gameData.getChallengeValue
					(map, targetType,
							valueType);

			if (result == 1)
				completedChallenges
						.add(challengeElement.getChild(n));
			else if(result == 0)
				finishedChallenges
				.add(challengeElement.getChild(n));
			else
				pendingChallenges
				.add(challengeElement.getChild(n));

		}
	}
}

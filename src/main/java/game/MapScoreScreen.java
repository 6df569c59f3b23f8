/*
 * Score screen for one map: it draws the map title, the player's local best and rank, and a
 * scrollable list of friend or global scores. The constructor finds the player's entry, fetches
 * the player's user and score records, then uploads the local best, which in turn can load the
 * friends list. Touches go to touchUp, which switches maps, swaps between the global and friends
 * lists, opens a friend challenge from a row tap, or goes back. globalButton and facebookButton
 * share one spot and are toggled so only one shows. When globalButton is visible, the friends list
 * is the one shown.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.XmlReader;
import com.flurry.android.FlurryAgent;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public final class MapScoreScreen extends AbstractScreen {

    /**
     * title, score and rank position.
     */
    private Vector2 titlePosition = new Vector2(350, 700);
    /**
     * Score and rank text share y = 600; the rank starts 500 px to the right of the score.
     */
    private Vector2 scorePosition = new Vector2(400, 600);
    private Vector2 rankPosition = new Vector2(900, 600);
    /**
     * Entries given to the constructor; friendIds turns them into the id list for the friends
     * query.
     */
    private ArrayList<UserNode> entries;
    private BitmapText font;

    /**
     * Textures Atlas.
     */
    private TextureAtlas scoreAtlas;
    private TextureAtlas mapAtlas;

    /**
     * Control Buttons.
     */
    private ImageButton globalButton;
    private ImageButton facebookButton;
    private ImageButton backButton;

    /**
     * Buttons.
     */
    private ImageButton mapButtons[];

    /**
     * Image.
     */
    private Sprite background;
    private Image photo;

    /**
     * Taken from game.helper; used to load profile pictures and to send challenges.
     */
    FacebookManager facebookManager;

    /**
     * Both start null and are only set inside the fetch callbacks; uploadScore reads userScore, so
     * it runs from the score callback.
     */
    GameUser user;
    GameScore userScore;
    /**
     * Map resource reader.
     */
    private XmlReader.Element mapsInfo, currentMapElement;
    private XmlReader mapInfoReader;
    /**
     * Current map index.
     */
    private int currentMap;
    /**
     * Stays 0 until a rank count callback ends without error; render prints it each frame.
     */
    int rank;

    Skin scoreSkin;

    Sprite rowBackground;

    Label.LabelStyle labelStyle;

    /**
     * scrollContainer holds the scroll pane and rowsTable holds one row per score; both are reset
     * and removed before each list rebuild.
     */
    protected Table scrollContainer, rowsTable;

    /**
     * The player's own entry, matched by id; list loads use it to drop the player's row from the
     * results.
     */
    UserNode selectedEntry;

    /**
     * The list passed in holds the player's entry (the stored "user_id"), whose score the Facebook
     * manager posts before it fetches the list.
     */
    public MapScoreScreen(Game2 game, ArrayList<UserNode> list) {
        super(game);
        // Registering first lets the asset lifecycle fill mapAtlas, scoreAtlas, table and
        // photo, which this constructor and the load callback rely on.
        game.helper.setScreen(this);

        // Runs before any of the AppInitializer fetch calls below.
        AppInitializer.init();

        entries = list;


        font = new BitmapText("fonts/carribean.fnt", "fonts/carribean.png");
        // The screen is added before the stage, so it sees input first.
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        facebookManager = game.helper.getFacebookManager();


        /**
         *
         * Setup Scroll Pane.
         *
         */
        labelStyle = new Label.LabelStyle();
        labelStyle.font = font.font;


        scrollContainer = new Table();
        rowsTable = new Table();

        // Looks for the entry whose user id equals the stored "user_id" (default ""); the list
        // must hold such an entry, because selectedEntry is used right after the loop.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).user.userId.equals(gameData.scoreStore.getValue("user_id", ""))) {
                final UserNode node = entries.get(i);

                // The count callback runs later; on an error the rank keeps its old value.
                AppInitializer.fetchRank(userScore, new CountCallback() {
                    @Override
                    public void done(int i, ParseException e) {
                        if(e == null)
                            rank = i;
                    }
                });


                selectedEntry = node;
                final MapScoreScreen screen = this;
                // Replaces the placeholder photo once the texture arrives; photo must already
                // exist, which widget creation ensures.
                facebookManager.loadPicture(node.user.userId, new TextureListener() {
                    @Override
                    public final void onTextureLoaded(Texture texture) {
                        screen.photo.setDrawable(new SpriteDrawable(new Sprite(texture)));
                    }
                });

            }
        }


        // Two nested fetches: the user record first, then that user's score record for the current
        // map, seeded with the local best for that map; the upload only starts once both are in
        // hand.
        AppInitializer.fetchGameUser(selectedEntry.user.userId, selectedEntry.user.userName, new ParseCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject) {
                user = (GameUser) parseObject;
                // The local best is stored under the map number as text, so map 3 reads key "3",
                // with "0" as the default.
                AppInitializer.fetchGameScore(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")),
                        user, Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))), "0")),
                        new ParseCallback<ParseObject>() {
                            @Override
                            public void done(ParseObject parseObject) {
                                userScore = (GameScore) parseObject;

                                uploadScore();
                            }
                        });
            }
        });


        // Adds the table that createWidgets built and addActors filled, with the map buttons,
        // back, global, facebook and photo.
        stage.addActor(table);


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
        // Each asset is nulled after disposal, so a second dispose call skips what is already
        // freed.
        if (scoreAtlas != null) {
            scoreAtlas.dispose();
            scoreAtlas = null;
        }

        if (mapAtlas != null) {
            mapAtlas.dispose();
            mapAtlas = null;
        }

        // A Sprite does not own its texture, so the texture is disposed directly.
        if (background != null) {
            background.getTexture().dispose();
            background = null;
        }

        if (font != null) {
            font.font.dispose();
            font = null;
        }
    }

    @Override
    public void loadAssets() {
        // Map numbers run from 1; map n is the (n - 1)th child of maps_info.xml, so "currentMap"
        // must lie within the file's children.
        currentMap = Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"));
        mapInfoReader = new XmlReader();
        mapsInfo = mapInfoReader.parse(Gdx.files.internal("files/maps_info.xml"));
        currentMapElement = mapsInfo.getChild(currentMap - 1);

        scoreAtlas = new TextureAtlas(Gdx.files.internal("images/score_scr/score_scr.atlas"));
        mapAtlas = new TextureAtlas(Gdx.files.internal("images/map_selection/map_selection.atlas"));

        background = new Sprite(new Texture(Gdx.files.internal("images/score_scr/bg_score_win.jpg")));

        rowBackground = new Sprite(new Texture(Gdx.files.internal("images/store/bg_view.png")));
    }

    @Override
    public void layoutActors() {
        // The six map buttons form a column, 90 px apart, from y = 470 down to y = 20.
        mapButtons[0].setPosition(8, 470);
        mapButtons[1].setPosition(8, 380);
        mapButtons[2].setPosition(8, 290);
        mapButtons[3].setPosition(8, 200);
        mapButtons[4].setPosition(8, 110);
        mapButtons[5].setPosition(8, 20);

        // Global and facebook buttons share one position; touchUp keeps only one visible at a
        // time.
        globalButton.setPosition(895, 700);
        facebookButton.setPosition(895, 700);
        backButton.setPosition(50, 700);


        photo.setPosition(50, 550);

    }

    @Override
    public void createWidgets() {
        // currentMap must already hold a value from 1 to 6, because it indexes this six-slot array
        // below.
        mapButtons = new ImageButton[6];
        Skin skin = new Skin(mapAtlas);


        scoreSkin = new Skin(scoreAtlas);
        table = new Table(skin);
        table.setFillParent(true);

        globalButton = new ImageButton(scoreSkin.getDrawable("btn_global"));
        facebookButton = new ImageButton(scoreSkin.getDrawable("btn_fb"));
        backButton = new ImageButton(scoreSkin.getDrawable("btn_back"));

        // Each button uses the non-focus image when up and the focus image when pressed or
        // checked.
        mapButtons[0] = new ImageButton(skin.getDrawable("btn_map1_non_focus"), skin.getDrawable("btn_map1_focus"), skin.getDrawable("btn_map1_focus"));
        mapButtons[1] = new ImageButton(skin.getDrawable("btn_map2_non_focus"), skin.getDrawable("btn_map2_focus"), skin.getDrawable("btn_map2_focus"));
        mapButtons[2] = new ImageButton(skin.getDrawable("btn_map3_non_focus"), skin.getDrawable("btn_map3_focus"), skin.getDrawable("btn_map3_focus"));
        mapButtons[3] = new ImageButton(skin.getDrawable("btn_map4_non_focus"), skin.getDrawable("btn_map4_focus"), skin.getDrawable("btn_map4_focus"));
        mapButtons[4] = new ImageButton(skin.getDrawable("btn_map5_non_focus"), skin.getDrawable("btn_map5_focus"), skin.getDrawable("btn_map5_focus"));
        mapButtons[5] = new ImageButton(skin.getDrawable("btn_map6_non_focus"), skin.getDrawable("btn_map6_focus"), skin.getDrawable("btn_map6_focus"));
        photo = new Image(scoreSkin.getDrawable("bg_photo"));


        // The screen starts with the facebook button hidden and the global button showing, the
        // state in which uploadScore reloads the friends list.
        facebookButton.setVisible(false);
        facebookButton.setDisabled(true);
        // The current map's button is checked and disabled, so it cannot be chosen again.
        mapButtons[currentMap - 1].setChecked(true);
        mapButtons[currentMap - 1].setDisabled(true);

    }

    @Override
    public void addActors() {
        table.addActor(mapButtons[0]);
        table.addActor(mapButtons[1]);
        table.addActor(mapButtons[2]);
        table.addActor(mapButtons[3]);
        table.addActor(mapButtons[4]);
        table.addActor(mapButtons[5]);

        table.addActor(globalButton);
        table.addActor(backButton);
        table.addActor(photo);
        table.addActor(facebookButton);

    }

    @Override
    public void addListeners() {
        for (int i = 0; i < 6; i++)
            mapButtons[i].addListener(this);

        globalButton.addListener(this);
        backButton.addListener(this);
        facebookButton.addListener(this);

    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }


    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

        // The click sound plays for every release, including row taps.
        if (gameData.prefs.getBoolean("sound", true)) {
            SoundBank.btnClickSound.play(1f);
        }

        // Each map button sets the map number, stores it through gameData, switches the title
        // element and returns to the friends state by showing the global button; the shared
        // refresh below then fetches and uploads for that map.
        if (event.getListenerActor().equals(mapButtons[0])) {
            currentMap = 1;
            gameData.setCurrentMap(currentMap);
            currentMapElement = mapsInfo.getChild(currentMap - 1);
            facebookButton.setVisible(false);
            facebookButton.setDisabled(true);
            globalButton.setDisabled(false);
            globalButton.setVisible(true);

        } else if (event.getListenerActor().equals(mapButtons[1])) {
            currentMap = 2;
            gameData.setCurrentMap(currentMap);
            currentMapElement = mapsInfo.getChild(currentMap - 1);
            facebookButton.setVisible(false);
            facebookButton.setDisabled(true);
            globalButton.setDisabled(false);
            globalButton.setVisible(true);

        } else if (event.getListenerActor().equals(mapButtons[2])) {
            currentMap = 3;
            gameData.setCurrentMap(currentMap);
            currentMapElement = mapsInfo.getChild(currentMap - 1);
            facebookButton.setVisible(false);
            facebookButton.setDisabled(true);
            globalButton.setDisabled(false);
            globalButton.setVisible(true);

        } else if (event.getListenerActor().equals(mapButtons[3])) {
            currentMap = 4;
            gameData.setCurrentMap(currentMap);
            currentMapElement = mapsInfo.getChild(currentMap - 1);
            facebookButton.setVisible(false);
            facebookButton.setDisabled(true);
            globalButton.setDisabled(false);
            globalButton.setVisible(true);


        } else if (event.getListenerActor().equals(mapButtons[4])) {
            currentMap = 5;
            gameData.setCurrentMap(currentMap);
            currentMapElement = mapsInfo.getChild(currentMap - 1);
            facebookButton.setVisible(false);
            facebookButton.setDisabled(true);
            globalButton.setDisabled(false);
            globalButton.setVisible(true);


        } else if (event.getListenerActor().equals(mapButtons[5])) {
            currentMap = 6;
            gameData.setCurrentMap(currentMap);
            currentMapElement = mapsInfo.getChild(currentMap - 1);
            facebookButton.setVisible(false);
            facebookButton.setDisabled(true);
            globalButton.setDisabled(false);
            globalButton.setVisible(true);


        } else if (event.getListenerActor().equals(backButton)) {
            // The new screen is set before this one is disposed.
            ScoreScreen scoreScreen = new ScoreScreen(game);

            game.setScreen(scoreScreen);
            dispose();

        } else if (event.getListenerActor().equals(globalButton)){
            // A map named "Atlantic Valley" always gets key 0. Any other map reads the value
            // stored under its name, with -1 when it is absent. Only a key of 0 opens the global
            // list; anything else shows "Map is locked."
            String mapName = GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")));
            int mapKey = mapName.equals("Atlantic Valley") ? 0 : Integer.parseInt(gameData.scoreStore.getValue(mapName, "-1"));

            if (mapKey == 0) {

                FlurryAgent.logEvent("score_view friends_global");
                if(game.helper.getFacebookManager().isSessionOpen()) {
                    // Runs only with an open session. The callback drops the player's own row
                    // (first match only), then builds numbered rows of rank, photo, name and score
                    // into a vertical-only scroll pane at (300, 30).
                    AppInitializer.fetchTopScores(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")), new ItemsListener() {
                        @Override
                        public void onItems(List<GameScore> scores) {

                            scrollContainer.reset();
                            scrollContainer.remove();

                            rowsTable.reset();
                            rowsTable.remove();

                            if (scores != null) {

                                for(int i = 0; i < scores.size(); i++){
                                    if (scores.get(i).getString("FacebookId").equals(selectedEntry.user.userId)) {
                                        scores.remove(i);
                                        break;
                                    }
                                }

                                for (int i = 0; i < scores.size(); i++) {
                                    final GameScore score = scores.get(i);
                                    String uName = ((GameUser) score.get("User")).getString("UserName");

                                    Label nameLabel = new Label(uName, labelStyle);
                                    String friendId = score.getString("FacebookId");
                                    Label scoreLabel = new Label(String.valueOf(score.getInt("Score")), labelStyle);

                                    Table rowTable = new Table();
                                    rowTable.debug();

                                    rowTable.setBackground(new SpriteDrawable(rowBackground));

                                    Image image = new Image(scoreSkin.getDrawable("bg_photo"));

                                    facebookManager.loadPicture(friendId, new TextureListener() {
                                        @Override
                                        public final void onTextureLoaded(Texture texture) {

                                            image.setDrawable(new SpriteDrawable(new Sprite(texture)));
                                        }
                                    });
                                    Label num = new Label(String.valueOf(i + 1), labelStyle);


                                    num.setSize(2000, rowTable.getWidth());
                                    rowTable.add(num).expand();
                                    rowTable.add(image);
                                    rowTable.add(nameLabel).expand();
                                    rowTable.add(scoreLabel).expand();
                                    rowTable.addListener(MapScoreScreen.this);
                                    // The row's name is the friend's id; a tap on the row lands in
                                    // the branch further down, which reads it as the challenge
                                    // target.
                                    rowTable.setName(friendId);

                                    rowTable.pack();


                                    rowsTable.add(rowTable);
                                    rowsTable.row().expandX();

                                }

                                ScrollPane scrollPane = new ScrollPane(rowsTable);
                                scrollPane.setScrollingDisabled(true, false);
                                Table containerTable = new Table();
                                stage.addActor(scrollContainer);
                                containerTable.add(scrollPane).row();
                                scrollContainer.add(containerTable);
                                scrollContainer.setPosition(300, 30);
                                scrollContainer.setSize(rowBackground.getWidth(), 530);
                                scrollContainer.align(Align.top);
                            }
                        }
                    });
                }

                // The buttons swap whether or not a session is open, so facebookButton then offers
                // the way back to the friends list.
                globalButton.setVisible(false);
                globalButton.setDisabled(true);

                facebookButton.setDisabled(false);
                facebookButton.setVisible(true);


            }else
                game.helper.showMessage("Map is locked.");

        }
        else if (!event.getListenerActor().equals(facebookButton)) {
            // Any other listener actor here is a score row, whose name holds the friend id. This
            // branch needs only a key other than -1, and the challenge is posted through
            // game.helper.
            String name = event.getListenerActor().getName();
            String mapName = GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")));
            int mapKey = mapName.equals("Atlantic Valley") ? 0 : Integer.parseInt(gameData.scoreStore.getValue(mapName, "-1"));

            if (mapKey != -1) {
                if(game.helper.getFacebookManager().isSessionOpen()) {
                            game.helper.post(new Runnable(){

                                @Override
                                public void run() {

                                    facebookManager.challengeFriend(name, "Harbor Control",
                                            GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))),
                                            Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))), "0"))+"" ,

                                            new StringCallback() {
                                                @Override
                                                public void onResult(String s) {
                                                    // The result is not used; both paths just return.
                                                    if (s != null) {
                                                        return;
                                                    }
                                                }
                                            });

                                }
                            });

                }

            } else
                game.helper.showMessage("Map is locked.");
            // Returns early, so a row tap skips the shared refresh and the map button reset below.
            return;
        }
        else{

            // Same key rule as the global branch: only key 0 reloads the friends list and brings
            // back the global button.
            String mapName = GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")));
            int mapKey = mapName.equals("Atlantic Valley") ? 0 : Integer.parseInt(gameData.scoreStore.getValue(mapName, "-1"));

            if (mapKey == 0) {
                FlurryAgent.logEvent("score_view friends_local");

                loadFriendScores();


                facebookButton.setVisible(false);
                facebookButton.setDisabled(true);

                globalButton.setDisabled(false);
                globalButton.setVisible(true);


            } else
                game.helper.showMessage("Map is locked.");
        }

        // This shared refresh runs after any handled button except a row tap. It fetches the user
        // and score again and uploads from the fetch's callback.
        String mapName = GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")));
        // The key is computed again from the stored map, which a map button may have just changed.
        int mapKey = mapName.equals("Atlantic Valley") ? 0 : Integer.parseInt(gameData.scoreStore.getValue(mapName, "-1"));

        if (mapKey == 0){
            AppInitializer.fetchGameUser(selectedEntry.user.userId, selectedEntry.user.userName, new ParseCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject) {
                    user = (GameUser) parseObject;
                    AppInitializer.fetchGameScore(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")),
                            user, Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))), "0")),
                            new ParseCallback<ParseObject>() {
                                @Override
                                public void done(ParseObject parseObject) {
                                    userScore = (GameScore) parseObject;
                                    uploadScore();
                                }
                            });

                }
            });

        } else
            game.helper.showMessage("Map is locked.");

        // Unchecks and re-enables every other map button, then checks and disables the current
        // one, so exactly one button stays selected.
        int j = currentMap - 1;
        for (int i = 0; i < mapButtons.length; i++) {
            if (i != j) {
                mapButtons[i].setChecked(false);
                mapButtons[i].setDisabled(false);
            }
        }

        mapButtons[currentMap - 1].setChecked(true);
        mapButtons[currentMap - 1].setDisabled(true);
    }


    private void loadFriendScores() {

        // Does nothing without an open Facebook session. The ids sent with the query come from
        // entries, the player's own id among them, and the callback removes the first row with
        // that id.
        if(game.helper.getFacebookManager().isSessionOpen()) {

            AppInitializer.fetchFriendScores(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1")), friendIds(),
                    new ItemsListener() {

                        @Override
                        public void onItems(List<GameScore> scores) {

                            scrollContainer.reset();
                            scrollContainer.remove();

                            rowsTable.reset();
                            rowsTable.remove();

                            if (scores != null) {
                                for(int i = 0; i < scores.size(); i++)
                                    if(scores.get(i).getString("FacebookId").equals(selectedEntry.user.userId)){
                                        scores.remove(i);
                                        break;
                                    }

                                // Row numbers start at 1 after the player's row is removed, so
                                // they follow the order the query returns.
                                for (int i = 0; i < scores.size(); i++) {
                                    final GameScore score = scores.get(i);
                                    String uName = ((GameUser) score.get("User")).getString("UserName");

                                    Label nameLabel = new Label(uName, labelStyle);
                                    String friendId = score.getString("FacebookId");
                                    Label scoreLabel = new Label(String.valueOf(score.getInt("Score")), labelStyle);

                                    Table rowTable = new Table();
                                    rowTable.debug();

                                    rowTable.setBackground(new SpriteDrawable(rowBackground));

                                    Image image = new Image(scoreSkin.getDrawable("bg_photo"));

                                    facebookManager.loadPicture(friendId, new TextureListener() {
                                        @Override
                                        public final void onTextureLoaded(Texture texture) {

                                            image.setDrawable(new SpriteDrawable(new Sprite(texture)));
                                        }
                                    });
                                    Label num = new Label(String.valueOf(i + 1), labelStyle);


                                    num.setSize(2000, rowTable.getWidth());
                                    rowTable.add(num).expand();
                                    rowTable.add(image);
                                    rowTable.add(nameLabel).expand();
                                    rowTable.add(scoreLabel).expand();
                                    rowTable.addListener(MapScoreScreen.this);
                                    rowTable.setName(friendId);

                                    rowTable.pack();

                                    rowsTable.add(rowTable);
                                    rowsTable.row().expandX();

                                }

                                ScrollPane scrollPane = new ScrollPane(rowsTable);
                                scrollPane.setScrollingDisabled(true, false);
                                Table containerTable = new Table();
                                stage.addActor(scrollContainer);
                                containerTable.add(scrollPane).row();
                                scrollContainer.add(containerTable);
                                scrollContainer.setPosition(300, 30);
                                scrollContainer.setSize(rowBackground.getWidth(), 530);
                                scrollContainer.align(Align.top);
                            }

                            // Fetches the rank again once the list is built, using the userScore
                            // held at that moment.
                            AppInitializer.fetchRank(userScore, new CountCallback() {
                                @Override
                                public void done(int i, ParseException e) {
                                    if(e == null)
                                        rank = i;
                                }
                            });



                        }
                    });
        }
    }

    @Override
    public void render() {
        super.render();

        // The background, title and text are drawn in one batch with the game camera, before the
        // stage draws on top.
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        background.draw(batch);
        // The title uses a tinted color at scale 1.2. Color and scale are then reset to white and
        // 1, because the font is shared by the labels.
        font.font.setColor(Color.valueOf("bd8b62"));
        font.font.getData().setScale(1.2f);
        font.font.draw(batch, currentMapElement.get("name"), titlePosition.x, titlePosition.y);
        font.font.setColor(Color.WHITE);
        font.font.getData().setScale(1f);
        // The score shown is the local best for currentMap, e.g. key "2" for map 2, with 0 when
        // nothing is stored.
        font.font.draw(batch, "My Score\t-\t" + Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(currentMap), "0")),
                scorePosition.x, scorePosition.y);
        font.font.draw(batch, "My Rank\t-\t" + rank, rankPosition.x, rankPosition.y);
        batch.end();


        stage.draw();

    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        // The stage advances after the base update, so actions and pending actor changes apply
        // once per frame.
        stage.act(delta);
    }

    private ArrayList<String> friendIds() {


        // Copies each entry's user id in list order; duplicate ids are kept.
        ArrayList<String> idSet = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {
            idSet.add(entries.get(i).user.userId);
        }
        return idSet;
    }

    /**
     * Uploads only when the server score is not above the local best; equal values are saved
     * again. A successful save, or no upload, reloads the friends list while it is the one shown.
     * userScore must not be null when this runs.
     */
    void uploadScore() {
        // Worked cases: a server score of 120 against a local best of 150 uploads 150; 150 against
        // 150 saves 150 again; 200 against 150 uploads nothing.
        if (userScore.getInt("Score") <= Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(currentMap), "0"))) {

            AppInitializer.updateScore(userScore, Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(currentMap), "0")),
                    new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if(e == null && globalButton.isVisible()) {
                                loadFriendScores();
                            }
                        }
                    });
        }
        else if (globalButton.isVisible())
            loadFriendScores();


    }

}

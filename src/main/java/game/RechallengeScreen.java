/*
 * Shows, after a won match, a popup listing the beaten players whose message matches the current
 * map, with an OK and a rechallenge button. Offline, both buttons drop the beaten players from the
 * stored request list and return to a new MapScreen at once. Online, the work is posted through
 * game.helper to the FacebookManager, and its callbacks only set rechallengeDone, which update()
 * then turns into the screen switch and dispose. The stored list is loaded when the screen is
 * built and rewritten by saveRemainingPlayers().
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Screen object of popup screen after match is won.
 */
public final class RechallengeScreen extends BaseScreen {
    /**UI Components*/
    private BitmapText font;
    private Label.LabelStyle labelStyle;
    private Sprite popupSprite;
    private Sprite okFocusSprite;
    private Sprite okUnfocusSprite;
    private Sprite rechallengeFocusSprite;
    private ImageButton okButton;
    private ImageButton rechallengeButton;
    private Sprite unfocusedRechallengeSprite;
    /**
     * Counts the rows added so far; each row shows the value rank had when it was built, so ranks
     * run 1, 2, 3.
     */
    private int rank;
    private Table rootTable;
    private Table listTable;

    //Class Constructor
    public RechallengeScreen(MapScreen mapScreen, Game2 game, ArrayList beatenPlayers) {
        super(mapScreen, game);

        this.beatenPlayers = beatenPlayers;
        this.rechallengeService = this.game.helper.getFacebookManager();

        // Only players whose msg_ equals the name of the map stored under currentMap (default 1)
        // are listed. With three beaten players of which two match, rank goes to 1 then 2 and two
        // rows are added; the third is not shown but is still deleted or saved out by the buttons.
        for(int i=0; i < beatenPlayers.size(); i++) {
            BeatenPlayer beatenPlayer = (BeatenPlayer)beatenPlayers.get(i);
            if(beatenPlayer.msg_.equals(GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue("currentMap", "1"))) ) ){
                this.rank++;
                String playerName   = beatenPlayer.sender_.userName;
                // data_ must hold a decimal integer, or Integer.parseInt throws
                // NumberFormatException.
                int playerScore     = Integer.parseInt(beatenPlayer.data_);

                addNewUserForShowingPlayerList(this.listTable, playerName, playerScore);
            }
        }

        ScrollPane scrollPane = new ScrollPane(this.listTable);
        // Horizontal scrolling is off and vertical stays on, so a long list scrolls up and down
        // inside the popup.
        scrollPane.setScrollingDisabled(true, false);

        Table table = new Table();

        //add the root table to the stage
        stage.addActor(rootTable);

        // The root table takes the popup image's width, so popupSprite must be non-null here.
        rootTable.setSize(this.popupSprite.getWidth(), 260F);
        rootTable.setPosition(250F, 290F);
        rootTable.align(Align.top);

        table.add(scrollPane).row();
        this.rootTable.add(table);

        // The stage becomes the input processor so touches reach the buttons' listeners.
        Gdx.input.setInputProcessor(this.stage);
    }
    /**
     * Loads the textures for the buttons belonging to this screen.
     */
    @Override
    public final void loadAssets() {
        this.popupSprite                = new Sprite(new Texture(Gdx.files.internal("images/map_selection/challenge_pop_up.png")));
        this.okFocusSprite              = new Sprite(new Texture(Gdx.files.internal("images/reward_dialog/reward_ok_focus.png")));
        this.okUnfocusSprite            = new Sprite(new Texture(Gdx.files.internal("images/reward_dialog/reward_ok_non_focus.png")));
        this.unfocusedRechallengeSprite = new Sprite(new Texture(Gdx.files.internal("images/reward_dialog/rechallenge_non_focus.png")));
        this.rechallengeFocusSprite     = new Sprite(new Texture(Gdx.files.internal("images/reward_dialog/rechallenge_focus.png")));
    }

    /**
     * Sets the position of the buttons belonging to this screen.
     */
    @Override
    public final void layoutActors() {
        //Position for background
        this.popupSprite.setPosition( 200F, 180F );

        //Position for button
        this.okButton.setPosition(260F, 200F);
        this.rechallengeButton.setPosition(610F, 200F);
    }

    /**
     * Creates the buttons belonging to this screen.
     */
    @Override
    public final void createWidgets() {
        this.font = new BitmapText("fonts/sans_serif.fnt","fonts/sans_serif.png");
        this.font.font.getData().setScale(0.5F, 0.5F);
        
        this.rootTable = new Table();
        this.listTable = new Table();
        this.table = new Table();
        // Wraps the sprites made in loadAssets, so those must already be loaded when this runs.
        this.okButton = new ImageButton(new SpriteDrawable(this.okUnfocusSprite), new SpriteDrawable(this.okFocusSprite));
        this.rechallengeButton = new ImageButton(new SpriteDrawable(this.unfocusedRechallengeSprite), new SpriteDrawable(this.rechallengeFocusSprite));
        
        this.labelStyle = new Label.LabelStyle();
        this.labelStyle.font = this.font.font;
        this.labelStyle.fontColor = this.font.font.getColor();
        // scale() adds to the current scale rather than setting it, so the 0.5 set above becomes
        // 1.0; labelStyle.font is the same object as font.font, so the labels and the heading
        // share this scale.
        this.labelStyle.font.getData().scale(this.font.font.getScaleX());
    }
    /**
     * Adds this screen's buttons to the stage.
     */
    @Override
    public final void addActors() {
        // The buttons are added to table as plain actors, not cells, so their positions come from
        // layoutActors.
        this.table.addActor(this.okButton);
        this.table.addActor(this.rechallengeButton);
        this.stage.addActor(this.table);
    }
    /**
     * Adds event listeners to this screen's buttons.
     */
    @Override
    public final void addListeners() {
        // This object listens on both buttons; touchUp tells them apart by the listener actor.
        this.okButton.addListener(this);
        this.rechallengeButton.addListener(this);
    }
    /**
     * Renders each of this screen's components, after
     * initial processing.
     */
    @Override
    public final void render() {
        super.render();

        inner.render();

        // The popup and heading are drawn with the camera's projection before the stage, so the
        // buttons and list appear on top of them.
        batch.setProjectionMatrix(GameCamera.camera.combined);
        batch.begin();
        this.popupSprite.draw(batch);
        BitmapText text = this.font;
        Vector2 position = new Vector2(280F, 560F);
        text.font.setColor(Color.valueOf("ffffff"));
        text.font.getData().setScale(1F, 1F);
        text.font.draw(batch, "You have beaten following players:", position.x,
                position.y - text.font.getDescent() + text.font.getCapHeight());
        batch.end();

        this.stage.draw();
    }
    /**
     * Update function which takes in the elapsed time as a parameter.
     */
    @Override
    protected final void update(float deltaTime) {
        super.update(deltaTime);
        this.stage.act();

        // Callbacks only raise this flag; the screen switch and dispose happen here on the next
        // update.
        if (this.rechallengeDone) {
            Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
            game.setScreen(new MapScreen(game, false));
            this.dispose();
        }
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Returning true claims the touch, which a scene2d listener needs in order to receive the
        // matching touchUp.
        return true;
    }

    /**
     * Handles touch up events for this screen.
     */
    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (event.getListenerActor().equals(this.okButton)) {
            if (game.helper.isOnline()) {
                game.helper.post(new Runnable() {
                    @Override
                    public void run() {
                        // One delete request is sent for each beaten player, whether or not it was
                        // listed on this screen.
                        for(int i=0; i < beatenPlayers.size(); i++) {
                            BeatenPlayer beatenPlayer = beatenPlayers.get(i);
                            rechallengeService.deleteRequest(beatenPlayer.id_, new StringCallback() {

                                @Override
                                public void onResult(String res) {
                                    // Only a null result counts as success; any other result
                                    // leaves rechallengeIndex unchanged.
                                    if(res != null) return;
                                    rechallengeIndex++;
                                    // Finishes once every delete has answered. An empty
                                    // beatenPlayers list never sends any callback and so never
                                    // sets rechallengeDone.
                                    if(rechallengeIndex >= beatenPlayers.size()) {
                                        playerStore.save(remainingPlayers);
                                        rechallengeDone = true;
                                        saveRemainingPlayers();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Offline, the beaten players are removed from the stored list and the map screen
                // is shown straight away, without any delete requests.
                saveRemainingPlayers();
                Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
                game.setScreen(new MapScreen(game, false));
                this.dispose();
            }
            
        }else if (event.getListenerActor().equals(this.rechallengeButton)) {
            if (game.helper.isOnline()) {
                game.helper.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the game name, the name of the map numbered by the value read with
                        // a null key (default 1), and the score stored under that map number
                        // (default 0). For example, a stored value of 2 sends the name of map 2
                        // and the score kept under key 2.
                        rechallengeService.rechallenge("Harbor Control", GameData.getMapName(Integer.parseInt(gameData.scoreStore.getValue(null, "1"))), String.valueOf(Integer.parseInt(gameData.scoreStore.getValue(String.valueOf(Integer.parseInt(gameData.scoreStore.getValue(null, "1"))), "0"))), new StringCallback() {
                            @Override
                            public void onResult(String res) {
                                // Once the request went to someone, the remaining players are
                                // saved and the screen returns to the map, as offline.
                                if(res != null) return;
                                saveRemainingPlayers();
                                rechallengeDone = true;
                            }
                        });
                    }
                });
            } else {
                saveRemainingPlayers();
                Integer.parseInt(gameData.scoreStore.getValue(null, "1"));
                game.setScreen(new MapScreen(game, false));
                this.dispose();
            }
        }
    }
    /**
     * Disposes of the assets belonging to this screen.
     */
    @Override
    public final void dispose() {
        // All disposal runs 100 ms later through game.helper; each field is nulled after its
        // texture is freed, so a second run skips what is already gone.
        game.helper.postDelayed(new Runnable() {
            @Override
            public void run() {
                RechallengeScreen.super.dispose();
                if (RechallengeScreen.this.popupSprite != null) {
                    RechallengeScreen.this.popupSprite.getTexture().dispose();
                    RechallengeScreen.this.popupSprite = null;
                }
                if (RechallengeScreen.this.font != null) {
                    RechallengeScreen.this.font.font.dispose();
                    RechallengeScreen.this.font = null;
                }
                if (RechallengeScreen.this.okUnfocusSprite != null) {
                    RechallengeScreen.this.okUnfocusSprite.getTexture().dispose();
                    RechallengeScreen.this.okUnfocusSprite = null;
                }
                if (RechallengeScreen.this.okFocusSprite != null) {
                    RechallengeScreen.this.okFocusSprite.getTexture().dispose();
                    RechallengeScreen.this.okFocusSprite = null;
                }
            }
        }, 100L);
    }

    /**
     * Adds a row with the current rank, name and score of a player to the table.
     *
     * @param table Table that receives the row
     * @param name name of player
     * @param score score of player
     */
    private void addNewUserForShowingPlayerList(Table table, String name, int score) {
        // Each row is its own three-column table of rank, name and score labels styled with
        // labelStyle, so createWidgets must have run first.
        Table rowTable = new Table();
        String playerName = name;
        String userScore = String.valueOf(score);
        String userRank = String.valueOf(this.rank);
        Label player = new Label(playerName, this.labelStyle);
        Label userScoreLabel = new Label(userScore, this.labelStyle);
        Label userRankLabel = new Label(userRank, this.labelStyle);

        // The fixed paddings of 40, 120 and 150 spread the three columns across the popup.
        rowTable.add(userRankLabel).align(Align.left).align(Align.left).padRight(40f);
        rowTable.add(player).align(Align.left).align(Align.center).padLeft(120f);
        rowTable.add(userScoreLabel).align(Align.right).padLeft(150f);

        rowTable.pack();
        rowTable.align(Align.top);

        // row() ends the line so the next player goes below this one.
        table.add(rowTable).row();
    }

    /**
     * Field initialisers run after super() and before the constructor body, so the stored players
     * are loaded once, before beatenPlayers is assigned.
     */
    PlayerStore<BeatenPlayer> playerStore = gameData.facebookRequests;
    ArrayList<BeatenPlayer> remainingPlayers = this.playerStore.load();
    ArrayList<BeatenPlayer> beatenPlayers;
    FacebookManager rechallengeService;
    int rechallengeIndex;
    boolean rechallengeDone;

    /**
     * Keeps only the stored players that match no beaten player on both data_ and msg_, then
     * writes the list back. For example, with stored A, B, C and B beaten, B is removed, C moves
     * to index 1 and is checked next.
     */
    final void saveRemainingPlayers() {
        // Each remaining player is checked against every beaten one and removed on a match.
        for(int i=0; i < this.remainingPlayers.size(); i++) {
          for(int j=0; j < this.beatenPlayers.size(); j++) {
            if(this.remainingPlayers.get(i).data_.equals(this.beatenPlayers.get(j).data_) &&
               this.remainingPlayers.get(i).msg_.equals(this.beatenPlayers.get(j).msg_) ) {
                // Removing shifts the later entries down by one, so i steps back.
                this.remainingPlayers.remove(i--);
                // Once entry i is removed its slot holds a different player, so the inner loop
                // must stop rather than compare that player against the rest.
                break;
            }
          }
        }
        this.playerStore.save(this.remainingPlayers);
    }
}

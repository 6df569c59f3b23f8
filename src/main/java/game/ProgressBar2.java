/*
 * Draws a scene2d progress bar: a base texture with the fill texture stretched over it to a width
 * proportional to progress over maxProgress. setProgress recomputes that width, and draw reads it
 * on each frame.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ProgressBar2 extends Actor {

    private Texture baseTexture;
    private Texture progressTexture;
    private Rectangle bounds;
    private int maxProgress;
    private int progress;
    private Vector2 center;

    public ProgressBar2(int maxProgress) {
        baseTexture = new Texture(Gdx.files.internal("images/store/base_progress_bar.png"));
        progressTexture = new Texture(Gdx.files.internal("images/store/progress_bar.png"));
        // bounds starts at the full base size, so the fill draws at full width until setProgress
        // is first called.
        bounds = new Rectangle(0, 0, baseTexture.getWidth(), baseTexture.getHeight());
        this.maxProgress = maxProgress;
        setSize(baseTexture.getWidth(), baseTexture.getHeight());
        center = new Vector2();
        bounds.getCenter(center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.draw(baseTexture, getX(), getY());
        // The fill is drawn after the base so it lies on top, and it always keeps the base height.
        batch.draw(progressTexture, getX(), getY(), bounds.width, bounds.height);
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > maxProgress) {
            this.progress = maxProgress;
        }
        // Example: with maxProgress 200 and progress 50, percents is 25 and the fill is a quarter
        // of its texture width. Progress above the maximum is clamped first.
        float percents = this.progress / (float) maxProgress * 100;
        bounds.width = progressTexture.getWidth() * percents / 100;
    }

}

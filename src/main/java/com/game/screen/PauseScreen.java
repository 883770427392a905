/*
 * Builds a full-screen pause overlay for a running game screen and shows it as its own screen. The
 * constructor only builds actors: a background picked by the level item's style, a shadow, a
 * title, three buttons that animate in one after another (resume, retry, menu), a top-level combo
 * and a music toggle, all grouped in one panel. show() puts those actors on the stage and sends
 * input first to the stage and then to this screen. Resume hands control to the game's back
 * handling, retry resets the paused screen and returns to it, and menu switches to a shared
 * loading screen.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyCheckBoxImg;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;

public class PauseScreen extends BaseScreen
{
    private static final String TAG = "PauseScreen";
    private Group panel = new Group();
    public JewelsStarGame game;
    /**
     * The screen that was paused. Retry resets it and returns to it, and its pause count decides
     * whether the two log messages are written.
     */
    public BaseScreen basescreen;
    private InputMultiplexer multiplexer;
    public MyCheckBoxImg btnSound;

    private MyImage shadow, imgbg;

    public PauseScreen(final JewelsStarGame game, BaseScreen basescreen, MyListItem locaitem)
    {

        this.game = game;
        this.basescreen = basescreen;
        panel.setPosition(0, 0);
        panel.setSize(mScreenW, mScreenH);

        shadow = new MyImage(Assets.Trshadow);
        shadow.setSize(mScreenW, mScreenH);

        // The level item's style indexes Assets.Trbg directly, so it must be a valid index into
        // that array.
        imgbg = new MyImage(Assets.Trbg[locaitem.style]);
        imgbg.setSize(mScreenW, mScreenH);

        MyImage imgPause = new MyImage(Assets.TrpauseText);
        // Centred horizontally, with its top edge 120 units below the top of the screen.
        imgPause.setPosition((mScreenW - imgPause.getWidth()) / 2, mScreenH - 120 - imgPause.getHeight());

        MyImageButton btnResume = new MyImageButton(Assets.Trresume, Assets.TrresumeClk);
        btnResume.setTransform(true);
        float btnW = btnResume.getWidth();

        // Centred and then raised 100 units; the retry and menu buttons are stacked below this Y.
        btnResume.setPosition((mScreenW - btnW) / 2, (mScreenH - btnResume.getHeight()) / 2f + 100);
        btnResume.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                // Resume never sets a screen itself; getting back to the game depends on the
                // game's back-press handling.
                game.onBackPressed();
            }
        });

        btnResume.setOrigin(Assets.Trresume.getRegionWidth() / 2, Assets.Trresume.getRegionHeight() / 2);
        // Grows from zero to full size over 0.5 s, then squashes and stretches in three 0.1 s
        // steps. After that it pulses between 1 and 1.07 forever, taking 2 s per cycle.
        btnResume.addAction(Actions.sequence(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.5f),
                Actions.scaleTo(1.15f, 0.85f, 0.1f), Actions.scaleTo(0.85f, 1.15f, 0.1f), Actions.scaleTo(1, 1, 0.1f)),
                Actions.forever(Actions.sequence(Actions.scaleTo(1.07f, 1.07f, 1f), Actions.scaleTo(1f, 1f, 1f)))));

        MyImageButton btnRetry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);

        // Each lower button sits 60 units below the bottom edge of the button above it.
        btnRetry.setPosition((mScreenW - btnRetry.getWidth()) / 2, btnResume.getY() - 60 - btnRetry.getHeight());
        btnRetry.setTransform(true);
        btnRetry.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                // gameRetry runs before setScreen, so the paused screen is reset before it is
                // shown again.
                PauseScreen.this.basescreen.gameRetry();
                game.setScreen(PauseScreen.this.basescreen);
            }
        });

        // Scale the retry and menu buttons to match the resume button's width
        float scale = btnW / btnRetry.getWidth();
        // Scaling happens around the texture centre, so the button stays visually centred even
        // though its position uses the unscaled width. For example, if resume is 300 wide and
        // retry is 200, scale is 1.5 and the squash steps use 1.725 by 1.275.
        btnRetry.setOrigin(Assets.Trretry.getRegionWidth() / 2, Assets.Trretry.getRegionHeight() / 2);
        btnRetry.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.delay(0.8f), Actions.scaleTo(scale, scale, 0.3f),
                Actions.scaleTo((float) (scale * 1.15), (float) (scale * 0.85), 0.1f),
                Actions.scaleTo((float) (scale * 0.85), (float) (scale * 1.15), 0.1f), Actions.scaleTo(scale, scale, 0.1f)));

        MyImageButton btnMenu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
        btnMenu.setPosition((mScreenW - btnMenu.getWidth()) / 2, btnRetry.getY() - 60 - btnMenu.getHeight());
        btnMenu.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                // The list data is cleared before leaving. The loading screen is created only the
                // first time and then reused, and its phase is reset to 0 before every switch.
                game.clearScreenListData();
                if (game.mLoadingScreen == null)
                    game.mLoadingScreen = new LoadingScreen(game);
                game.mLoadingScreen.setPhase(0);
                game.setScreen(game.mLoadingScreen);
            }
        });

        btnMenu.setOrigin(Assets.Trmenu.getRegionWidth() / 2, Assets.Trmenu.getRegionHeight() / 2);

        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                // Acts only when the paused screen's count is even (0, 2, 4, ...), and then posts
                // the log call to the Android UI thread.
                if (PauseScreen.this.basescreen.getPauseNum() % 2 == 0)
                {
                    game.activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.i(TAG, "SDK.showGameAd1");
                        }
                    });
                }
            }
        };
        btnMenu.setTransform(true);
        // Menu waits 1.6 s, twice retry's delay, so the three buttons appear one after another.
        // The runnable is queued last, so it fires only after the menu button has finished its
        // entrance animation.
        btnMenu.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.delay(1.6f), Actions.scaleTo(scale, scale, 0.3f),
                Actions.scaleTo((float) (scale * 1.15), (float) (scale * 0.85), 0.1f),
                Actions.scaleTo((float) (scale * 0.85), (float) (scale * 1.15), 0.1f), Actions.scaleTo(scale, scale, 0.1f),
                Actions.run(run)));

        /**
         * add extra components
         */
        MyTopLevelCombo topCombo = new MyTopLevelCombo(JewelsStarActivity.getInstance().getTopLevel());
        // The Y offset uses the menu button's height, not the combo's own height, plus a 60-unit
        // gap below the menu's Y.
        topCombo.setPosition((BaseScreen.mScreenW - topCombo.getWidth()) / 2, btnMenu.getY() - 60 - btnMenu.getHeight());
        topCombo.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                // Both activity calls are posted together to the Android UI thread.
                // Accomplishments are pushed first and the leaderboard request with 0 follows.
                Runnable runnableCode = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((JewelsStarActivity) JewelsStarGame.getGameInstance().activity).pushAccomplishments();
                        ((JewelsStarActivity) JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested(0);
                    }

                };
                JewelsStarGame.getGameInstance().activity.runOnUiThread(runnableCode);
            }
        });

        // The toggle starts in the current music state. This screen is registered as its listener,
        // so toggles go to the listener methods it inherits.
        btnSound = new MyCheckBoxImg(Assets.Trmusicon, Assets.Trmusicoff, AudioMng.getInstance().getbMusic());
        btnSound.addListener(this);
        btnSound.setPosition(mScreenW - 40 - btnSound.getWidth(), mScreenH - 20 - btnSound.getWidth());

        // The order in which actors are added sets the draw order, so the title and combo are
        // drawn over the buttons.
        panel.addActor(btnResume);
        panel.addActor(btnRetry);
        panel.addActor(btnMenu);
        panel.addActor(btnSound);
        panel.addActor(imgPause);
        panel.addActor(topCombo);

        panel.setTransform(true);

        // Copied into a final local so the anonymous runnable can read it.
        final BaseScreen bs = basescreen;
        Runnable run11 = new Runnable()
        {
            @Override
            public void run()
            {
                if (bs.getPauseNum() % 2 == 0)
                {
                    Log.i(TAG, "SDK.showGameAd0");
                }
            }
        };
        // Posted once per construction rather than per show(), and gated by the same even
        // pause-count rule.
        game.activity.runOnUiThread(run11);

    }

    @Override
    public BaseScreen getInstance()
    {
        return null;
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);
        stage.act();
        stage.draw();
        // The tweens are advanced with the frame delta from Gdx.graphics rather than the delta
        // argument.
        tweenManager.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void show()
    {
        // The stage is cleared on every show, so showing again adds background, shadow and panel
        // once each, drawn in that order.
        stage.clear();
        stage.addActor(imgbg);
        stage.addActor(shadow);
        stage.addActor(panel);
        // The base show() runs only after the actors are on the stage.
        super.show();

        /**
         * change input processor
         */
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        // The stage sees each event first, and only events it leaves unhandled reach this screen's
        // keyUp.
        Gdx.input.setInputProcessor(multiplexer);
        // The back key is captured only while this screen is shown; hide() releases it.
        Gdx.input.setCatchBackKey(true);
        Log.i(TAG, "show()");
    }

    @Override
    public void hide()
    {
        super.hide();
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void dispose()
    {
        Runnable runnableCode = new Runnable()
        {
            @Override
            public void run()
            {
            }
        };
        JewelsStarGame.getGameInstance().activity.runOnUiThread(runnableCode);
        super.dispose();
    }

    @Override
    public boolean keyUp(int keycode)
    {
        // Keys reach the base handler only while the game's current screen is a pause screen;
        // otherwise they are reported as unhandled.
        if (JewelsStarGame.getGameInstance().getScreen() instanceof PauseScreen)
            return super.keyUp(keycode);
        return false;
    }

    @Override
    public boolean isLoad()
    {
        return false;
    }

    @Override
    public void unload()
    {
    }
}

package com.game.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

/**
 * A block under a board cell. State 10, 5 or 0 leaves one, two or three hits; each upgrade()
 * takes one, and the last fades the block out before its listener is told.
 */
public class BackBlock extends Image {

	public interface BackBlockDestoriedListener {
		public void onDestoriedComplete(BackBlock backBlock);
	}

	public int row, col;
	private int blockState = 10;
	private BackBlockDestoriedListener listener;

	public BackBlock(TextureRegion region, int row, int col) {
		super(region);
		this.row = row;
		this.col = col;
	}

	public void setBlockState(int state) {
		blockState = state;
		// State 10 and up draws white, 5 to 9 gold, and below 5 Trlay.
		TextureRegion region = state >= 10 ? Assets.Trwhite : state >= 5 ? Assets.Trgold : Assets.Trlay;
		setDrawable(new TextureRegionDrawable(region));
	}

	public void upgrade() {
		// A spent or fading block ignores hits, so its listener is told at most once.
		if (blockState >= 15) {
			return;
		}
		if (blockState + 5 < 15) {
			setBlockState(blockState + 5);
			return;
		}
		// Marked spent before the fade starts, so hits during the fade change nothing.
		blockState = 15;
		addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the fade ends, so one set after the last hit is still
				// told.
				if (listener != null) {
					listener.onDestoriedComplete(BackBlock.this);
				}
			}
		})));
	}

	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener listener) {
		this.listener = listener;
	}
}

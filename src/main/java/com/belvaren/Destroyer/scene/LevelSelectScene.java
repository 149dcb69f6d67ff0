/*
 * Runs the stage select screen, a horizontal strip of eight stage pages with each page 480 px
 * apart at scrollX + n * 480. reset totals stars and scores for each stage from GameData's 160
 * level slots and places the strip on GameData.selectedStage. Each update draws every page as
 * open, not yet reached, short of stars, or the special page 7. It also eases the strip onto the
 * selected page and acts on ButtonBar.poll. onTouchEvent drags the strip, picks a page on release
 * and turns short taps on the page button or touches on the back button into ButtonBar presses.
 * update then stores the chosen stage and switches screens.
 */
package com.belvaren.Destroyer.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.b_2;
import com.rabbit.gbd.graphics.g2d.g;
import com.belvaren.Destroyer.ChartBoostCalls;
import com.belvaren.Destroyer.SceneController;
import com.belvaren.Destroyer.core.GameData;
import com.belvaren.Destroyer.core.Screen;

public final class LevelSelectScene implements Screen
{
    /**
     * Index 0 of these four parallel tables is the page button and index 1 is the back button.
     * Positions are {x, y}, and each row feeds ButtonBar.press and the g.a checks.
     */
    static final int[] levelButtonSprites = { 72, 87 };
    static final int[][] buttonPositions = { {240, 378}, {402, 760} };
    static final float[] buttonScales = { 1.8f, 0.8f };
    static final int[] buttonEffects = { 18, 7 };

    /**
     * These sprite id tables are indexed by a digit 0-9 or by a stage 0-7. levelLabelSprites is
     * read only at selected + 1, so only entries 1 to 8 are used.
     */
    static final int[] levelLabelSprites = { 75, 76, 77, 78, 79, 80, 81, 82, 83, 84 };
    static final int[] digitSprites = { 88, 89, 90, 91, 92, 93, 94, 95, 96, 97 };
    static final int[] smallDigitSprites = { 101, 102, 103, 104, 105, 106, 107, 108, 109, 110 };
    static final int[] stageSprites = { 111, 112, 114, 113, 115, 116, 117, 259 };
    static final int[] costSprites = { 289, 290, 291, 292, 293, 294, 295, 296, 297, 298 };
    static final int[] scoreSprites = { 300, 301, 302, 303, 304, 305, 306, 307, 308, 309 };

    /**
     * Per-stage star and score sums, filled by reset and read by update on every frame.
     */
    int[] stars = new int[8];
    int[] totals = new int[8];
	private int selected; // 0-7
	private int scrollX;
	private int scrollY;
	private boolean snapping;
	private int dragStartX;
	private int dragStartScroll;
	private long touchDownTime;
	private int touchDownX;
	private int touchDownY;
	/**
	 * Stars summed over all eight stages. update and the tap check compare it with
	 * GameData.stageRequirements to decide which pages open.
	 */
	private int totalStars;

	public final void reset ()
	{
		this.totalStars = 0;
		this.selected = GameData.selectedStage;
		// This puts the selected page at x 240. For stage 2, scrollX is -720 and page 2 lands at
		// -720 + 960 = 240.
		this.scrollX = 240 - this.selected * 480;
		this.scrollY = buttonPositions[0][1];
		this.snapping = false;
		ButtonBar.reset();
		// Each stage owns 20 consecutive level slots, stage * 20 to stage * 20 + 19.
		for (int stage = 0; stage < 8; ++stage)
		{
			this.stars[stage] = 0;
			this.totals[stage] = 0;
			for (int level = 0; level < 20; ++level)
			{
				this.stars[stage] += GameData.levelStars[stage * 20 + level];
				this.totals[stage] += GameData.levelScores[stage * 20 + level];
			}
			this.totalStars += this.stars[stage];
		}
	}

	@Override
	public final void update ( float dt )
	{
		b_2.f.a( 8, 240, 400, 0 );
		b_2.f.a( 74, 220, 120, 1 );
		b_2.f.a( levelLabelSprites[this.selected + 1], 332, 116, 1 );
		int n = 0;
		while ( n < 8 )
		{
			// Page contents are skipped while the page button, ButtonBar index 0, is the pressed
			// one.
			if (ButtonBar.getPressed() != 0)
			{
				b_2.f.a( levelButtonSprites[0], this.scrollX + n * 480 + 7, this.scrollY, 1 );
				// Page 7 has its own layout that always shows its star requirement, and the tap
				// check in onTouchEvent never opens it.
				if (n != 7)
				{
					// A page is open only when enough total stars are held and its stage is at
					// most levelProgress / 20. With levelProgress 45, stages 0 to 2 qualify.
					if (this.totalStars >= GameData.stageRequirements[n])
					{
						if (n <= GameData.levelProgress / 20)
						{
							b_2.f.a( stageSprites[n], this.scrollX + n * 480, 327, 2 );
							b_2.f.a( 100, this.scrollX + 186 - buttonPositions[0][0] + n * 480, 479, 2 );
							NumberRenderer.drawNumberRightAligned( this.totals[n], this.scrollX + 238 - buttonPositions[0][0] + n * 480, 479, smallDigitSprites, 2 );
							// Stars are split into tens and units sprites. A count under 10 draws
							// only the units digit, at the units position.
							if (this.stars[n] >= 10)
							{
								b_2.f.a( digitSprites[this.stars[n] / 10], this.scrollX + 167 - buttonPositions[0][0] + n * 480, 431, 2 );
								b_2.f.a( digitSprites[this.stars[n] % 10], this.scrollX + 192 - buttonPositions[0][0] + n * 480, 431, 2 );
							}
							else
							{
								b_2.f.a( digitSprites[this.stars[n]], this.scrollX + 192 - buttonPositions[0][0] + n * 480, 431, 2 );
							}
							b_2.f.a( 98, this.scrollX + 212 - buttonPositions[0][0] + n * 480, 431, 2 );
							b_2.f.a( 94, this.scrollX + 234 - buttonPositions[0][0] + n * 480, 431, 2 );
							b_2.f.a( 88, this.scrollX + 259 - buttonPositions[0][0] + n * 480, 431, 2 );
							b_2.f.a( 99, this.scrollX + 309 - buttonPositions[0][0] + n * 480, 431, 2 );
						}
						else
						{
							// Enough stars but a stage not yet reached by levelProgress: only
							// sprite 287 is drawn.
							b_2.f.a( 287, this.scrollX + 2 + n * 480, 370, 2 );
						}
					}
					else
					{
						// Too few stars: the page shows the required count next to sprites 311 and
						// 310.
						b_2.f.a( 287, this.scrollX + 2 + n * 480, 350, 2 );
						b_2.f.a( 311, this.scrollX - 38 + n * 480, 450, 2 );
						b_2.f.a( 310, this.scrollX - 38 + 34 + n * 480, 454, 2 );
						NumberRenderer.drawNumberRightAligned( GameData.stageRequirements[n], this.scrollX - 38 + 44 + n * 480, 454, costSprites, 2 );
						b_2.f.a( 312, this.scrollX + 2 + n * 480, 488, 2 );
					}
				}
				else
				{
					b_2.f.a( stageSprites[n], this.scrollX + n * 480, 327, 2 );
					b_2.f.a( 260, this.scrollX + 309 - buttonPositions[0][0] + n * 480 - 63, 472, 2 );
					b_2.f.a( 311, this.scrollX - 38 + n * 480, 426, 2 );
					b_2.f.a( 310, this.scrollX - 38 + 34 + n * 480, 430, 2 );
					NumberRenderer.drawNumberRightAligned( GameData.stageRequirements[n], this.scrollX - 38 + 44 + n * 480, 430, costSprites, 2 );
				}
			}
			// Page markers sit at x = n * 42 + 96, from 96 to 390, with sprite 85 marking the
			// selected page.
			if ( this.selected == n )
			{
				b_2.f.a( 85, n * 42 + 96, 670, 1 );
			}
			else
			{
				b_2.f.a( 86, n * 42 + 96, 670, 1 );
			}
			b_2.f.a( 311, 30, 760, 1 );
			b_2.f.a( 310, 64, 764, 1 );
			NumberRenderer.drawNumberRightAligned( this.totalStars, 74, 764, scoreSprites, 1 );
			++n;
		}
		// The back button is drawn except while it is ButtonBar's pressed index.
		if (ButtonBar.getPressed() != 1)
		{
			b_2.f.a( levelButtonSprites[1], buttonPositions[1][0], buttonPositions[1][1], 1 );
		}
		ButtonBar.draw(dt);
		// After a release, scrollX moves toward 240 - selected * 480 at 1000 px per second and is
		// set onto the target when a step would pass it. At dt 0.016 each step is 16 px. The next
		// touch down clears snapping.
		if (this.snapping)
		{
			if (this.scrollX + this.selected * 480 < 240)
			{
				this.scrollX = (int)(this.scrollX + 1000.0f * dt);
				if (this.scrollX + this.selected * 480 > 240)
				{
					this.scrollX = 240 - this.selected * 480;
				}
			}
			if (this.scrollX + this.selected * 480 > 240)
			{
				this.scrollX = (int)(this.scrollX - 1000.0f * dt);
				if (this.scrollX + this.selected * 480 < 240)
				{
					this.scrollX = 240 - this.selected * 480;
				}
			}
		}
		// Indices match those passed to ButtonBar.press in this class. 1, from the back button or
		// the back key, shows screen 1. 0, a page tap, shows screen 4. Both save the selected
		// stage first, and any other result changes nothing.
		switch (ButtonBar.poll(dt))
		{
		default: {
			return;
		}
		case 1: {
			GameData.selectedStage = this.selected;
			SceneController.screens.show(1);
			return;
		}
		case 0: {
			GameData.selectedStage = this.selected;
			SceneController.screens.show(4);
			return;
		}
		}
	}

	@Override
	public final boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		return false;
	}
	
	@Override
	public final boolean onTouchEvent ( MotionEvent event )
	{
		synchronized( this ) {
			// A touch down records the time, point and scroll start that the drag and release
			// tests need, and it stops any snap in progress.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int x = (int)event.getX();
				int y = (int)event.getY();
				this.touchDownTime = System.currentTimeMillis();
				this.dragStartX = x;
				this.dragStartScroll = this.scrollX;
				this.snapping = false;
				// Iteration 0 stores the tap origin. Iteration 1 falls to default and tests the
				// back button, which also calls ChartBoostCalls.showInterstitial.
				for (int i = 0; i < 2; ++i)
				{
					switch (i)
					{
					default: {
						if( g.a( x, y, 4, 4, 4, 4, levelButtonSprites[1], buttonPositions[1][0], buttonPositions[1][1]))
						{
							ButtonBar.press(1, buttonPositions[1][0], buttonPositions[1][1], buttonScales[1], buttonEffects[1]);
							ChartBoostCalls.showInterstitial();
						}
						break;
					}
					case 0: {
						this.touchDownX = x;
						this.touchDownY = y;
						break;
					}
					}
				}
			}
			// Dragging follows the finger from dragStartScroll and runs only while ButtonBar is
			// idle. The limits let the strip go 160 px past either end: the last page rests at 240
			// - 7 * 480 = -3120 and the first at 240.
			if (event.getAction() == MotionEvent.ACTION_MOVE && ButtonBar.isIdle())
			{
				this.scrollX = this.dragStartScroll - (this.dragStartX - (int)event.getX());
				if (this.scrollX < -3280) {
					this.scrollX = -3280;
				}
				if (this.scrollX >= 400) {
					this.scrollX = 400;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// A release counts as a page tap only on the page button, within 30 px of the down
				// point and under 500 ms. The page must also be one that update draws as open, and
				// not page 7.
				if( g.a((int)event.getX(), (int)event.getY(), 4, 4, 4, 4, levelButtonSprites[0], buttonPositions[0][0], buttonPositions[0][1]) && Math.abs(event.getX() - this.touchDownX) < 30.0f && Math.abs(event.getY() - this.touchDownY) < 30.0f && System.currentTimeMillis() - this.touchDownTime < 500L && this.selected <= GameData.levelProgress / 20 && this.selected != 7 && this.totalStars >= GameData.stageRequirements[this.selected])
				{
					ButtonBar.press(0, buttonPositions[0][0], buttonPositions[0][1], buttonScales[0], buttonEffects[0]);
					return true;
				}
				if (ButtonBar.isIdle())
				{
					// dx is positive when the finger moved left. If elapsed * 100 / dx is 90 or
					// more, the drag was slow: 100 px in 120 ms gives 120, and the page whose left
					// edge lies in [0, 480) is chosen. A faster flick, such as 200 px in 100 ms
					// giving 50, steps one page within 0 to 7, back when dx < 0 and forward
					// otherwise.
					int dx = this.dragStartX - (int)event.getX();
					if (dx != 0)
					{
						long elapsed = System.currentTimeMillis() - this.touchDownTime;
						if (Math.abs(elapsed * 100L / dx) >= 90L)
						{
							int selected;
							for (selected = 0; selected < 8; ++selected)
							{
								if (this.scrollX + selected * 480 >= 0)
								{
									if (this.scrollX + selected * 480 < 480)
									{
										break;
									}
								}
							}
							this.selected = selected;
						}
						else if (dx < 0)
						{
							if (this.selected > 0)
							{
								--this.selected;
							}
						}
						else if (this.selected < 7)
						{
							++this.selected;
						}
					}
					this.snapping = true;
				}
			}
			// All three handled actions report the event as consumed; any other action, such as
			// ACTION_CANCEL, returns false.
			return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP;
		}

	}

	@Override
	public final boolean onBackKey ( int keyCode, KeyEvent event )
	{
		synchronized( this ) {
			// The back key makes the same press and interstitial call as touching the back button,
			// so update's poll handles it as case 1.
			if( keyCode == KeyEvent.KEYCODE_BACK ) {
				ButtonBar.press(1, buttonPositions[1][0], buttonPositions[1][1], buttonScales[1], buttonEffects[1] );
				ChartBoostCalls.showInterstitial();
				return true;
			}
			return false;
		}
	}
}

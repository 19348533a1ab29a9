/*
 * Builds, fills and animates the end-of-round bonus panel inside an AndEngine MenuScene. The panel
 * is a header sprite with a counting bonus figure, rows of score items below it, and next/quit
 * buttons. createMenuScene must run before show, because buildBonus attaches to and registers
 * touch areas on mMenuScene, and setBonusModel must run before show so mBonus is set. show
 * rebuilds the panel each time, writes the model's values, starts a timer that counts the header
 * figure up, and slides the header down from above. hide slides it back up, and when that path
 * finishes it calls nextGame and detaches everything, leaving mTitleSprite null until the next
 * show.
 */
package com.dalvivan.waronwater.view.control;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.LogGame;
import com.dalvivan.waronwater.view.interfaces.IGameMenuControl;
import com.dalvivan.waronwater.view.interfaces.IGameMenuView;
import com.dalvivan.waronwater.view.interfaces.IMenuClick;
import com.dalvivan.waronwater.view.sprite.DSprite;
import com.dalvivan.waronwater.view.sprite.MenuTextButtonSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.BonusModel;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class GameBonusControl implements IGameMenuControl
{
	
	/**
	 * Inset of a row's icon and value text from the row's left and right edges; buildBonus also
	 * uses it to right-align the medal panel.
	 */
	private static final float MENU_ITEM_PADDING1 = 20;
	/**
	 * Horizontal gap between a row's icon and its label.
	 */
	private static final float MENU_ITEM_PADDING2 = 20;
	/**
	 * Gap between the header title and the bonus figure to its right.
	 */
	private static final float SCORE_PADDING_X = 10;
	
	/**
	 * When false, the next button also quits the game right after starting the hide animation.
	 */
	private boolean mActive = true; 
	/**
	 * Header height plus six item rows plus one button row; used to centre the panel vertically
	 * and, in buildBonus, to park the header above the screen.
	 */
	private float mTotalHeight;
	private DSprite mTitleSprite;
	private Text mTitleText;
	private Text mTimeText;
	private BonusModel mBonus;
	private Text mBonusText;
	private Text mAimText;
	private AnimatedSprite mMedalsPanel;
	private Text mAirbombText;
	private Text mTorpedoText;
	private Text mHealthText;
	private Text mMedalText;
	private Camera mCamera;
	private IGameMenuView mView;
	private Text mTotalText;
	private MenuScene mMenuScene;
	
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private Font mFontMenu;
	private Font mFontMessage;
	private FullSoundController mSoundController;
	
	public GameBonusControl(IGameMenuView pView, Camera pCamera, 
			VertexBufferObjectManager pVertexBufferObjectManager, Font pFontMenu, 
			Font pFontMessage, FullSoundController pSoundController)
	{
		mCamera = pCamera;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mFontMenu = pFontMenu;
		mFontMessage = pFontMessage;
		mView = pView;
		mSoundController = pSoundController;
	}
	
	private void buildBonus()
	{
		String label;
		String value;
		float x1;
		float y1;
		float x = 0;
		float y = 0;
		
		label = mView.getResourceString(R.string.game_bonus_header);
		value = "+000";
		
		// Created at the origin first because its width and height are needed before the final
		// position can be computed.
		mTitleSprite = new DSprite(x,y,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusHeader(),mVertexBufferObjectManager);
		x = (mCamera.getWidth() - mTitleSprite.getWidth()) /2;
		mTotalHeight = mTitleSprite.getHeight() + 
				(6 * GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight())
				+ GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton().getHeight();
		// Centres the whole panel on screen. For example, a camera of 800x480 with a 600-wide
		// header and a 400 total height gives a destination of x=100, y=40.
		y = (mCamera.getHeight() - mTotalHeight) / 2;
				
		// Starts above the visible area; the destination is stored on the DSprite so show and hide
		// can read it for their path modifiers.
		mTitleSprite.setPosition(x, -mTotalHeight);
		
		mTitleSprite.setDestinationX(x);
        mTitleSprite.setDestinationY(y);
		
		// The capacity of label.length()*2 lets a later setText hold up to twice the placeholder's
		// characters; "+000" reserves 8.
		mTitleText = new Text(0, 0, mFontMenu, label,label.length() * 2, mVertexBufferObjectManager);
		
		// Centres the title within the left 74% of the header, leaving the right part for the
		// bonus figure.
		x1 = (mTitleSprite.getWidth() * 0.74f - mTitleText.getWidth()) / 2;
		y1 = (mTitleSprite.getHeight() - mTitleText.getHeight()) / 2 ;
		
		mTitleText.setPosition(x1, y1);
		mTitleSprite.attachChild(mTitleText);
		
		mBonusText = new Text(0, 0, mFontMessage, value,value.length() * 2, mVertexBufferObjectManager);
		x1 = mTitleText.getX() + mTitleText.getWidth() + SCORE_PADDING_X;
		y1 = (mTitleSprite.getHeight() - mBonusText.getHeight()) / 2;
		mBonusText.setPosition(x1, y1);
		mTitleSprite.attachChild(mBonusText);
		
		// Rows are centred horizontally in the header and begin directly below it; all coordinates
		// are local to mTitleSprite, because buildOneItem attaches rows to it.
		x1 = (mTitleSprite.getWidth()  - 
				GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getWidth()) / 2;
		y1 = mTitleSprite.getHeight();
		
		label = mView.getResourceString(R.string.game_bonus_medal);
		value = "+000";
		
		mMedalText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemMedal(),label,value);
		
		// Each tile of this animated sprite is one medal; show picks the tile from the model's
		// medal index.
		mMedalsPanel = new AnimatedSprite(0, 0, 
				GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getMedals(), 
				mVertexBufferObjectManager);
		
		float widthBackground = GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getWidth();
		float heightBackground = GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight();
		
		// Medal panel is right-aligned in the medal row (which starts at x1), inset by
		// MENU_ITEM_PADDING1, in the header's coordinate space since it is attached to the header.
		float x2 = x1 + widthBackground - MENU_ITEM_PADDING1 - mMedalsPanel.getWidth();
		// The medal panel is centred vertically in the medal row.
		float y2 = y1 +  (heightBackground - mMedalsPanel.getHeight()) / 2;
		mMedalsPanel.setPosition(x2, y2);
		mTitleSprite.attachChild(mMedalsPanel);
		
		y1 += GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight();
		
		// The medal row shows the panel's tile instead of a number, so its value text is blanked.
		mMedalText.setText("");
		
		// Attack layout builds aim, optional time, air-bomb and torpedo rows; otherwise only a
		// health row. With the medal and total rows this gives 6, 5 or 3 rows, so only the
		// attack-with-timer layout fills all six rows counted in mTotalHeight.
		if (mBonus.isAtack())
		{
			label = mView.getResourceString(R.string.game_bonus_accuracy);
			value = "+000";
			
			mAimText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemAim(),label,value);
			
			y1 += GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight();
			
			if (mBonus.isTimer())
			{
				label = mView.getResourceString(R.string.game_bonus_time);
				value = "+000";
				
				mTimeText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemTime(),label,value);
				
				y1 += GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight();
			}
			label = mView.getResourceString(R.string.game_bonus_bomb);
			value = "+000";
			
			mAirbombText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemAirbomb(),label,value);
			
			y1 += GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight();
			label = mView.getResourceString(R.string.game_bonus_torpedo);
			value = "+000";
			
			mTorpedoText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemTorpedo(),label,value);
		}
		else
		{
			label = mView.getResourceString(R.string.game_bonus_health);
			value = "+000";
			
			mHealthText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemHealth(),label,value);
		}
		// Steps past the last detail row (torpedo or health) before placing the total row.
		y1 += GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem().getHeight();
		
		label = mView.getResourceString(R.string.game_bonus_total);
		value = "+000";
		
		mTotalText =  buildOneItem(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusItemTotal(),label,value);
		
		// Header-local y that puts the buttons at the screen bottom once the header reaches its
		// destination. For example, with camera height 480, destination y 40 and button height 60,
		// local y is 380, so the button spans 420–480 on screen.
		y1 = mCamera.getHeight() - mTitleSprite.getDestinationY() -   GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton().getHeight();
		// The next background starts at the header's centre; the quit background ends there, so
		// the two sit side by side.
		x1 = (mTitleSprite.getWidth() / 2) ;
		Sprite nextBackground = new Sprite(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton(),mVertexBufferObjectManager);
		mTitleSprite.attachChild(nextBackground);
		x1 = (mTitleSprite.getWidth() / 2 - 
				GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton().getWidth());
		Sprite cancelBackground = new Sprite(x1,y1,GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundButton(),mVertexBufferObjectManager);
		mTitleSprite.attachChild(cancelBackground);
		
		MenuTextButtonSprite nextButton = new MenuTextButtonSprite(0, 0, GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusQuitBox(),
				mVertexBufferObjectManager,new IMenuClick() {
			
			@Override
			public void onClick() 
			{
				onNextButtonClick();		
			}
		}, mView.getResourceString(R.string.game_bonus_next_button), mFontMenu,
		Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL),
		Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED),true);	
	// The button is centred inside its background and registered on the scene so it receives
	// touches.
	x1 = (nextBackground.getWidth() - nextButton.getWidth()) / 2;
	y1 = (nextBackground.getHeight() - nextButton.getHeight()) / 2;
	nextButton.setPosition(x1, y1);
	nextBackground.attachChild(nextButton);
	mMenuScene.registerTouchArea(nextButton);
	
	MenuTextButtonSprite cancelButton = new MenuTextButtonSprite(0, 0, GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusQuitBox(),
			mVertexBufferObjectManager,
			new IMenuClick()
			{
				@Override
				public void onClick() 
				{
					onCancellButtonClick();
				}
			}
			, mView.getResourceString(R.string.game_bonus_quit_button), mFontMenu,
			Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_NORMAL),
			Constants.UILayer.Colors.getColor(Constants.UILayer.Colors.BUTTON_PRESSED),true);	

	x1 = (cancelBackground.getWidth() - cancelButton.getWidth()) / 2;
    y1 = (cancelBackground.getHeight() - cancelButton.getHeight()) / 2;
		cancelButton.setPosition(x1, y1);
		cancelBackground.attachChild(cancelButton);
		mMenuScene.registerTouchArea(cancelButton);
		
		
		// Z-index places the panel against other entities of the scene by Constants.ZIndex.Bonus.
		mTitleSprite.setZIndex(Constants.ZIndex.Bonus);
		mMenuScene.attachChild(mTitleSprite);
		
		// The menu scene draws no background of its own, so whatever lies beneath stays visible
		// around the panel.
		mMenuScene.setBackgroundEnabled(false);
	}
	
	/**
	 * Both branches start the slide-out, whose finish calls nextGame; when the panel is not
	 * active, quitGame is also called at once without waiting for the animation.
	 */
	private void onNextButtonClick()
	{
		mSoundController.playKeyClick();  
		if (mActive)
		{
			hide();
		}
		else
		{
			hide();
			mView.quitGame();
		}

	}
	
	/**
	 * Plays the click, starts the slide-out and asks the view to quit immediately.
	 */
	private void onCancellButtonClick()
	{
		mSoundController.playKeyClick();
		hide();
		mView.quitGame();
	}
	
	@Override
	public MenuScene getMenuScene() 
	{
		return mMenuScene;
	}
	
	/**
	 * Adds one row to the header at (pX, pY): a background, a randomly placed bullet-hole
	 * decoration, an icon, a label and a right-aligned value. It returns the value text so show
	 * can write the number later. mTitleSprite must already exist.
	 */
	private Text buildOneItem(float pX, float pY, ITextureRegion pRegion,
			String pLabel, String pValue)
	{
		float x = pX;
		float y = pY;
		
		// Add background image
		Sprite background = new Sprite(x, y, GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBackgroundItem(),mVertexBufferObjectManager);
		mTitleSprite.attachChild(background);
		
		// Add bullet hole
		Random random = new Random();
		// The hole's top-left corner is random within the row and its image is a random entry of
		// the bullet-hole array.
		x = random.nextFloat() * background.getWidth();
		y = random.nextFloat() * background.getHeight();
		int length = GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBulletHoles().length;
		int index = random.nextInt(length);
		if (index >= length) index = 0;
		
		Sprite hole = new Sprite(x, y, GameplayTextureFactory.getInstance().getGameBonusTextureFactory().getBonusBulletHoles()[index],mVertexBufferObjectManager);
		// A hole that would overflow the right or bottom edge is shifted back by its own size. For
		// example, with row width 500, x=480 and hole width 40, 520 > 500, so x becomes 440.
		if (hole.getX() + hole.getWidth() > background.getWidth())
		{
			x = x - hole.getWidth();
		}
		if (hole.getY() + hole.getHeight() >  background.getHeight())
		{
			y = y - hole.getHeight();
		}
		hole.setPosition(x, y);
		background.attachChild(hole);
		
		// Add Icon
		Sprite item = new Sprite(0, 0, pRegion,mVertexBufferObjectManager);
		// The icon is inset by MENU_ITEM_PADDING1 and centred vertically; the label follows after
		// MENU_ITEM_PADDING2.
		x = MENU_ITEM_PADDING1;
		y = (background.getHeight() - item.getHeight()) / 2;
		item.setPosition(x, y);
		background.attachChild(item);
		
		// Add text for description
		Text labelText = new Text(0, 0, mFontMenu, pLabel,pLabel.length() * 2, mVertexBufferObjectManager);
		
		x = item.getX() + item.getWidth() + MENU_ITEM_PADDING2;
		y = (background.getHeight() - labelText.getHeight()) / 2;
		
		labelText.setPosition(x, y);
		background.attachChild(labelText);
		
		Text valueText = new Text(0, 0, mFontMenu, pValue,pValue.length() * 2, mVertexBufferObjectManager);
		
		// Position is computed once from the placeholder's width, so a longer value written later
		// extends past this right-aligned spot.
		x = background.getWidth() - MENU_ITEM_PADDING1 - valueText.getWidth();
		y = (background.getHeight() - valueText.getHeight()) / 2;
		
		valueText.setPosition(x, y);
		background.attachChild(valueText);
		
		return valueText;
	}
	
	/**
	 * Must be called before show; pActive decides whether the next button also quits.
	 */
	public void setBonusModel(BonusModel pBonus, boolean pActive)
	{
		mBonus = pBonus;
		mActive = pActive;
	}

	/**
	 * Any exception from building or filling the panel is logged under the "bonus" tag, and the
	 * slide-in below still runs if the header was created.
	 */
	@Override
	public void show() 
	{
	
		try
		{
			if (mBonus.isAtack())
			{
				buildBonus();
				mAimText.setText(String.valueOf(mBonus.getAim()));
				mAirbombText.setText(String.valueOf(mBonus.getAirbombCounter()));
				mTotalText.setText(String.valueOf(mBonus.getTotal()));
				if (mBonus.isTimer())
				{
					mTimeText.setText(String.valueOf(mBonus.getTime()));
				}
				mTorpedoText.setText(String.valueOf(mBonus.getTorpedoCounter()));
			}
			else
			{
				buildBonus();	 
				mTotalText.setText(String.valueOf(mBonus.getTotal()));
				mHealthText.setText(String.valueOf(mBonus.getHealth()));
				
			}
			// The model's medal value is used directly as the tile index of the medal panel.
			mMedalsPanel.setCurrentTileIndex(mBonus.getMedal());
			mBonusText.setText("+0");
			 // Removes a counter left from an earlier show before starting a new one and the pulse
			 // on the bonus figure.
			 mMenuScene.clearUpdateHandlers();
			 pulsateButton(mBonusText);
			 
			 // Every 0.1 s the figure shows mValue, beeps and adds 3; once mValue reaches the
			 // bonus, it shows the exact bonus and removes the timer and the pulse. With a bonus
			 // of 10 it shows +0, +3, +6, +9, then +10 on the fifth tick. A bonus of 0 or less is
			 // shown on the first tick without a beep.
			 mMenuScene.registerUpdateHandler(new TimerHandler(0.1f, true,
	                   new ITimerCallback()
	              {
	                    int mValue = 0;
	                    public void onTimePassed(TimerHandler pTimerHandler)
	                    {
	                             if(mValue >= mBonus.getBonus())
	                             {
	                                     mBonusText.setText("+" + String.valueOf(mBonus.getBonus()));
	                                     mMenuScene.clearUpdateHandlers();
	                                     mBonusText.clearEntityModifiers();
	                             }
	                             else
	                             {
	                                     mBonusText.setText("+" + String.valueOf(mValue));
	                                     mValue += 3;
	                                     mSoundController.playBonusBeep();
	                             }
	                    }
	              }
	              ));
		}
		catch(Exception ex)
		{
			LogGame.info("bonus", ex);
		}
		
		float time = Constants.Time.GAME_BONUS;
		
		if (mTitleSprite != null)
		{

			// Slides from the camera height above the top down to the stored destination over
			// GAME_BONUS seconds with sine-in easing.
			final PathModifier.Path path = new PathModifier.Path(2).to(mTitleSprite.getX(),-mCamera.getHeight()).to(mTitleSprite.getDestinationX(), mTitleSprite.getDestinationY());
			mTitleSprite.registerEntityModifier(new PathModifier(time,path,EaseSineIn.getInstance()));
		}
	}

	/**
	 * Reverses show's slide. The listener runs only when the slide finishes, and nothing happens
	 * when no header exists, for example after an earlier hide has completed.
	 */
	@Override
	public void hide() 
	{
		float time = Constants.Time.GAME_BONUS;
		
		PathModifier.IPathModifierListener listener = new PathModifier.IPathModifierListener()
		{
			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) 
			{
				
			}

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) 
			{
				
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) 
			{
				
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) 
			{
				// Tears down after notifying the view: stops modifiers, detaches the header, drops
				// the button touch areas and nulls the header so show must rebuild it.
				mView.nextGame();
				
				mTitleSprite.clearEntityModifiers();
				mMenuScene.detachChild(mTitleSprite);
				mMenuScene.clearTouchAreas();
				mMenuScene.clearMenuItems();
				mTitleSprite = null; 
			}
		};
		
		if (mTitleSprite != null)
		{
			// Keeps the x of the destination and moves up to the camera height above the top.
			final PathModifier.Path path = new PathModifier.Path(2).to(mTitleSprite.getX(),mTitleSprite.getY()).to(mTitleSprite.getDestinationX(), -mCamera.getHeight());
			mTitleSprite.registerEntityModifier(new PathModifier(time,path, listener, EaseSineIn.getInstance()));
		}
	}

	@Override
	public MenuScene createMenuScene() {

		  // Binding on action down and move keeps sending a touch's later events to the button it
		  // started on.
		  mMenuScene = new MenuScene(mCamera);
	    
	    mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
	    mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
	    
		return mMenuScene;
	}
	
	/**
	 * Scales about the bottom-centre from 1 to 1.2 and back, 0.4 s each way, looping until the
	 * timer callback in show clears the text's modifiers.
	 */
	private void pulsateButton(Text pText)
	{
		pText.setScaleCenter(pText.getWidth()/ 2, pText.getHeight());
		pText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.4f,1f,1.2f) ,new ScaleModifier(0.4f,1.2f, 1f))));
	}

}

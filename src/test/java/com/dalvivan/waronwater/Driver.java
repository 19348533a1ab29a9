package com.dalvivan.waronwater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Runs the app inside Robolectric as a user would: launches LogoStartActivity, drives the main
 * looper in real time, follows the activities the app starts and finishes, taps and presses
 * Back, and prints each screen once it settles (after a command and when the top activity
 * changes): its scene exists and no entity modifier runs, or 1.5 s have passed. A screen is the top activity's simple name, then one line per visible text, art or
 * rectangle of its scene tree, depth first, indented by depth, in camera coordinates:
 * {@code text "Play" 12,40 150x70}, {@code art gfx/normal/logo.png#3 50,140 700x200}.
 * Must run on Robolectric's main thread (a test, or Start).
 */
public class Driver {
	private static final long STEP_MILLISECONDS = 16;
	private static final long SETTLE_MILLISECONDS = 1500;
	/**
	 * Read reflectively to tell whether an entity modifier still runs; the name must match
	 * AndEngine's Entity field.
	 */
	private static final Field MODIFIERS;

	static {
		try {
			MODIFIERS = Entity.class.getDeclaredField("mEntityModifiers");
		} catch(final NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
		MODIFIERS.setAccessible(true);
	}

	private final PrintStream mOut;
	private final StringBuilder mOutput = new StringBuilder();
	private final ArrayList<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Activities stopped when another opened over them; they need restart() before they can resume
	 * again.
	 */
	private final HashSet<Activity> mStopped = new HashSet<Activity>();
	private long mLastStepNanos;
	private Activity mShown;
	/**
	 * -1 means no settled screen is pending; otherwise it holds the time the wait began.
	 */
	private long mSettleStartNanos = -1;

	/** A driver that prints nothing; what it would print is kept in output(). */
	public Driver() {
		this(null);
	}

	public Driver(final PrintStream pOut) {
		this.mOut = pOut;
	}

	/** Starts the app from fresh storages, as the launcher does, and returns once the logo settles. */
	public void launch() {
		Singletons.reset();
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LogoStartActivity.class);
		final ActivityController<LogoStartActivity> controller = Robolectric.buildActivity(LogoStartActivity.class, intent);
		this.mStack.add(controller);
		// The order Android uses to bring up an activity.
		controller.create().start().postCreate(null).resume().visible();
		// The baseline for the first step's clock advance.
		this.mLastStepNanos = System.nanoTime();
		this.settle();
	}

	/** Touches the top activity's view at camera coordinates: down, a moment, up. */
	public void tap(final float pX, final float pY) {
		this.hold(pX, pY, 0.05f);
	}

	/** Touches the top activity's view at camera coordinates and keeps the finger there for the given seconds. */
	public void hold(final float pX, final float pY, final float pSeconds) {
		final Activity activity = this.activity();
		if(activity instanceof BaseGameActivity) {
			final RenderSurfaceView view = Driver.find(activity.getWindow().getDecorView());
			final Camera camera = ((BaseGameActivity) activity).getEngine().getCamera();
			// Camera coordinates are mapped to view pixels. For example, with a 768-wide camera
			// and a 384-wide view, x 700 becomes 350. A view not yet laid out gets them unscaled.
			float x = pX - camera.getXMin();
			float y = pY - camera.getYMin();
			if(view.getWidth() > 0 && view.getHeight() > 0) {
				x = x * view.getWidth() / camera.getWidth();
				y = y * view.getHeight() / camera.getHeight();
			}
			// Down and up share one downTime, so they form a single gesture.
			final long downTime = SystemClock.uptimeMillis();
			this.touch(view, downTime, MotionEvent.ACTION_DOWN, x, y);
			this.run(pSeconds);
			this.touch(view, downTime, MotionEvent.ACTION_UP, x, y);
		}
		this.settle();
	}

	/** Presses and releases Back on the top activity. */
	public void back() {
		final Activity activity = this.activity();
		if(activity != null) {
			final long time = SystemClock.uptimeMillis();
			activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
			activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		}
		this.settle();
	}

	/** Lets the app run for the given seconds, then until the screen settles. */
	public void waitSeconds(final float pSeconds) {
		this.run(pSeconds);
		this.settle();
	}

	/** Runs until the screen contains the given text, then until it settles; fails after the given seconds. */
	public void waitFor(final String pPart, final float pSeconds) {
		final long end = System.nanoTime() + (long) (pSeconds * 1e9f);
		while(!this.screen().contains(pPart)) {
			// Checked after the screen, so a screen that already matches returns even with 0
			// seconds.
			if(System.nanoTime() > end) {
				throw new AssertionError("No " + pPart + " after " + pSeconds + " s in:\n" + this.screen());
			}
			this.step();
		}
		this.settle();
	}

	/** The top activity, or null once the last one has finished. */
	public Activity activity() {
		return this.mStack.isEmpty() ? null : this.mStack.get(this.mStack.size() - 1).get();
	}

	public boolean ended() {
		return this.mStack.isEmpty();
	}

	/** Everything printed so far: settled screens and the "opened" lines. */
	public String output() {
		return this.mOutput.toString();
	}

	/** The current screen as text (see the class comment); "ended" once the app has closed. */
	public String screen() {
		final Activity activity = this.activity();
		if(activity == null) {
			return "ended\n";
		}
		final StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		for(Scene scene = Driver.scene(activity); scene != null; scene = scene.getChildScene()) {
			Driver.describe(scene, 1, screen);
		}
		return screen.toString();
	}

	/**
	 * One frame: sleeps, moves Robolectric's clock on by the real time passed (so the engine's
	 * ticks and timers follow the wall clock), follows the activities, prints a settled screen.
	 */
	public void step() {
		try {
			Thread.sleep(Driver.STEP_MILLISECONDS);
		} catch(final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		final long now = System.nanoTime();
		// The clock moves by the real time since the last step, not a fixed 16 ms, so sleep
		// overruns still reach the engine.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - this.mLastStepNanos));
		this.mLastStepNanos = now;
		this.follow();
		final long time = System.nanoTime();
		// A new top activity restarts the settle wait.
		if(this.activity() != this.mShown) {
			this.mShown = this.activity();
			this.mSettleStartNanos = time;
		}
		if(this.mSettleStartNanos >= 0) {
			final Scene scene = Driver.scene(this.activity());
			// A game activity without a scene keeps resetting the timer, so the 1.5 s limit only
			// counts once its scene exists.
			if(scene == null && this.activity() instanceof BaseGameActivity) {
				this.mSettleStartNanos = time;
			} else if(!Driver.moving(scene) || time - this.mSettleStartNanos > Driver.SETTLE_MILLISECONDS * 1000000) {
				this.mSettleStartNanos = -1;
				this.print(this.screen());
			}
		}
	}

	private void run(final float pSeconds) {
		final long end = System.nanoTime() + (long) (pSeconds * 1e9f);
		// Do-while, so even 0 seconds runs one frame.
		do {
			this.step();
		} while(System.nanoTime() < end);
	}

	private void settle() {
		this.mSettleStartNanos = System.nanoTime();
		// step() clears the start time once it prints, which ends this loop.
		while(this.mSettleStartNanos >= 0) {
			this.step();
		}
	}

	private void print(final String pText) {
		this.mOutput.append(pText);
		if(this.mOut != null) {
			this.mOut.print(pText);
			this.mOut.flush();
		}
	}

	private void touch(final View pView, final long pDownTime, final int pAction, final float pX, final float pY) {
		final MotionEvent event = MotionEvent.obtain(pDownTime, SystemClock.uptimeMillis(), pAction, pX, pY, 0);
		pView.dispatchTouchEvent(event);
		// Returned to the pool obtain() took it from.
		event.recycle();
	}

	// ===========================================================
	// Activities
	// ===========================================================

	/** Opens what the app started, then closes finished activities from the top, as Android would. */
	private void follow() {
		Intent intent;
		while((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			this.open(intent);
		}
		// Finished activities are popped from the top. The one below is resumed before the
		// finished one is stopped and destroyed, as Android orders it.
		while(!this.mStack.isEmpty() && this.activity().isFinishing()) {
			final ActivityController<? extends Activity> finished = this.mStack.remove(this.mStack.size() - 1);
			if(finished.get().isResumed()) {
				finished.pause();
			}
			if(!this.mStack.isEmpty()) {
				this.show(this.mStack.get(this.mStack.size() - 1));
			}
			finished.stop().destroy();
		}
		// The new top may still be paused, for example when open() returned without pushing.
		if(!this.mStack.isEmpty() && !this.activity().isResumed()) {
			this.show(this.mStack.get(this.mStack.size() - 1));
		}
	}

	private void open(final Intent pIntent) {
		// An intent with no component, such as a link, launches nothing and is only logged.
		if(pIntent.getComponent() == null) {
			this.print("opened " + (pIntent.getData() != null ? pIntent.getDataString() : pIntent.getAction()) + "\n");
			return;
		}
		final Class<? extends Activity> type;
		try {
			type = Class.forName(pIntent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch(final ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		final ActivityController<? extends Activity> below = this.mStack.isEmpty() ? null : this.mStack.get(this.mStack.size() - 1);
		if(below != null && below.get().isResumed()) {
			below.pause();
		}
		final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, pIntent).create();
		// An activity that finishes in onCreate is destroyed and never pushed.
		if(controller.get().isFinishing()) {
			controller.destroy();
			return;
		}
		this.mStack.add(controller);
		controller.start().postCreate(null).resume().visible();
		// The one below is stopped only after the new one is visible, as Android does.
		if(below != null) {
			below.stop();
			this.mStopped.add(below.get());
		}
	}

	private void show(final ActivityController<? extends Activity> pController) {
		if(this.mStopped.remove(pController.get())) {
			pController.restart();
		}
		pController.resume();
	}

	// ===========================================================
	// Screen
	// ===========================================================

	private static Scene scene(final Activity pActivity) {
		return (pActivity instanceof BaseGameActivity) ? ((BaseGameActivity) pActivity).getEngine().getScene() : null;
	}

	private static void describe(final IEntity pEntity, final int pDepth, final StringBuilder pScreen) {
		if(!pEntity.isVisible()) {
			return;
		}
		String line = null;
		if(pEntity instanceof Text) {
			line = "text \"" + ((Text) pEntity).getText().toString().replace("\n", "\\n") + "\"";
		} else if(pEntity instanceof Sprite) {
			line = "art " + Driver.art((Sprite) pEntity);
		} else if(pEntity instanceof Rectangle) {
			line = "rect";
		}
		int depth = pDepth;
		// Lines with alpha 0 are not printed, but their children are still described, at the same
		// depth.
		if(line != null && pEntity.getAlpha() > 0) {
			final Shape shape = (Shape) pEntity;
			float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
			// The corners (0,0), (w,0), (0,h), (w,h) are taken in scene coordinates, so rotation
			// and scale give the true bounding box.
			for(int i = 0; i < 4; i++) {
				final float[] corner = shape.convertLocalToSceneCoordinates((i % 2) * shape.getWidth(), (i / 2) * shape.getHeight());
				left = Math.min(left, corner[0]);
				top = Math.min(top, corner[1]);
				right = Math.max(right, corner[0]);
				bottom = Math.max(bottom, corner[1]);
			}
			pScreen.append("  ".repeat(pDepth)).append(line).append(' ').append(Math.round(left)).append(',').append(Math.round(top))
					.append(' ').append(Math.round(right - left)).append('x').append(Math.round(bottom - top)).append('\n');
			depth++;
		}
		for(int i = 0; i < pEntity.getChildCount(); i++) {
			Driver.describe(pEntity.getChildByIndex(i), depth, pScreen);
		}
	}

	private static String art(final Sprite pSprite) {
		final ITextureRegion region = pSprite.getTextureRegion();
		String art = (region instanceof TiledTextureRegion) ? ((TiledTextureRegion) region).getAssetPath() : ((TextureRegion) region).getAssetPath();
		// A tile index is shown only when there is more than one tile.
		if(pSprite instanceof AnimatedSprite && ((AnimatedSprite) pSprite).getTileCount() > 1) {
			art += "#" + ((AnimatedSprite) pSprite).getCurrentTileIndex();
		}
		return art;
	}

	/** Whether an entity modifier still runs on the entity, its children or its child scenes. */
	private static boolean moving(final IEntity pEntity) {
		if(pEntity == null) {
			return false;
		}
		try {
			if(!((List<?>) Driver.MODIFIERS.get(pEntity)).isEmpty()) {
				return true;
			}
		} catch(final IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		for(int i = 0; i < pEntity.getChildCount(); i++) {
			if(Driver.moving(pEntity.getChildByIndex(i))) {
				return true;
			}
		}
		// Child scenes are not among the children, so they are checked on their own.
		return pEntity instanceof Scene && Driver.moving(((Scene) pEntity).getChildScene());
	}

	private static RenderSurfaceView find(final View pView) {
		if(pView instanceof RenderSurfaceView) {
			return (RenderSurfaceView) pView;
		}
		if(pView instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				final RenderSurfaceView found = Driver.find(((ViewGroup) pView).getChildAt(i));
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

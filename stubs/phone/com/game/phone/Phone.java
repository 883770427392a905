package com.game.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.game.data.MyLevelPre;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.screen.MainMenuScreen;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for a 480x800 phone, which Robolectric lacks a GPU for: starts JewelsStarActivity,
 * powers its game view from a GL thread with a GL that draws nothing, and plays gestures on it in
 * screen pixels. Run by itself it plays the gestures of the system property "gestures":
 * "x,y" taps, "x1,y1>x2,y2" drags, "back" and "home", and prints what the phone shows after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Phone {

	public static final int WIDTH = 480, HEIGHT = 800;

	public ActivityController<JewelsStarActivity> controller;
	public JewelsStarActivity activity;
	private GpuThread gpu;

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		Phone phone = start();
		System.out.println("PHONE: " + phone.report());
		String gestures = System.getProperty("gestures", "").trim();
		for (String gesture : gestures.isEmpty() ? new String[0] : gestures.split("\\s+")) {
			phone.gesture(gesture);
			phone.run(1500);
			System.out.println("PHONE after " + gesture + ": " + phone.report());
		}
		phone.finish();
	}

	/**
	 * Starts the app as a fresh process would and waits for its main menu.
	 */
	public static Phone start() {
		MyLevelPre.instance = null;
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Phone phone = new Phone();
		phone.controller = Robolectric.buildActivity(JewelsStarActivity.class).setup();
		phone.activity = phone.controller.get();
		phone.stopSurfaceThread();
		phone.gpu = new GpuThread((AndroidGraphics) phone.activity.getGraphics());
		phone.gpu.start();
		phone.waitFor(() -> phone.screen() instanceof MainMenuScreen, 20000);
		// A player sees the menu before touching it.
		phone.run(500);
		return phone;
	}

	/**
	 * The game view's own GL thread never gets a surface here; the stand-in GL thread takes its
	 * place, so that one thread alone draws the frames.
	 */
	private void stopSurfaceThread() {
		try {
			Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
			field.setAccessible(true);
			Object thread = field.get(gameView());
			Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
			exit.setAccessible(true);
			exit.invoke(thread);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void gesture(String gesture) {
		if (gesture.equals("back")) {
			back();
		} else if (gesture.equals("home")) {
			home();
		} else if (gesture.contains(">")) {
			String[] ends = gesture.split(">");
			int[] from = point(ends[0]), to = point(ends[1]);
			drag(from[0], from[1], to[0], to[1]);
		} else {
			int[] at = point(gesture);
			tap(at[0], at[1]);
		}
	}

	private static int[] point(String text) {
		String[] xy = text.split(",");
		return new int[] {Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())};
	}

	public void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(down, MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= 10; i++) {
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		frames(3);
	}

	public void touch(long down, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(2);
		gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/**
	 * The app goes to the background and comes back.
	 */
	public void home() {
		controller.pause().stop();
		run(500);
		controller.restart().resume();
	}

	/**
	 * Lets frames run for a while, handing the app's main-thread work on as a phone would.
	 */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			pause(10);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sleeps in real time; Android's clock stays where it is, as Robolectric keeps it.
	 */
	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits until the GL thread has drawn the given number of frames.
	 */
	public void frames(int count) {
		long frame = activity.getGraphics().getFrameId();
		waitFor(() -> activity.getGraphics().getFrameId() >= frame + count, 5000);
	}

	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(20);
		}
		return true;
	}

	/**
	 * Destroys the activity and stops the GL thread.
	 */
	public void finish() {
		activity.finish();
		controller.pause();
		run(300);
		controller.stop();
		run(300);
		controller.destroy();
		gpu.running = false;
		try {
			gpu.join(2000);
		} catch (InterruptedException e) {
		}
	}

	public Screen screen() {
		Game game = (Game) activity.getApplicationListener();
		return game == null ? null : game.getScreen();
	}

	public View gameView() {
		return ((AndroidGraphics) activity.getGraphics()).getView();
	}

	public AdView banner() {
		return find((ViewGroup) activity.getWindow().getDecorView());
	}

	private static AdView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdView) {
				return (AdView) child;
			}
			AdView inside = child instanceof ViewGroup ? find((ViewGroup) child) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	public String report() {
		Screen screen = screen();
		StringBuilder text = new StringBuilder("screen ")
				.append(screen == null ? "none" : screen.getClass().getSimpleName());
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			text.append(", started ").append(started.getAction()).append(' ').append(started.getData());
		}
		AdView banner = banner();
		text.append(", banner ").append(banner != null && banner.getVisibility() == View.VISIBLE ? "visible" : "hidden");
		return text.toString();
	}

	/**
	 * The phone's GL thread: creates the surface, then draws a frame about every 16 ms.
	 */
	private static class GpuThread extends Thread {
		private final AndroidGraphics graphics;
		volatile boolean running = true;

		GpuThread(AndroidGraphics graphics) {
			super("GLThread stand-in");
			this.graphics = graphics;
			setDaemon(true);
		}

		@Override
		public void run() {
			GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new NoDrawing());
			GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new NoDrawing());
			graphics.setGL20(gl20);
			graphics.onSurfaceCreated(gl10, null);
			graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
			while (running) {
				graphics.onDrawFrame(gl10);
				// Frames are paced by a fixed 16 ms sleep rather than vsync, so they come a little
				// slower than 60 a second.
				pause(16);
			}
		}
	}

	/**
	 * A GL that draws nothing: shaders compile and link, objects get fresh ids, and programs have no
	 * active attributes or uniforms.
	 */
	private static class NoDrawing implements InvocationHandler {
		private final AtomicInteger ids = new AtomicInteger();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			// Only compile and link status read 1. Counts and info log lengths read 0, while a
			// real GL reports them.
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			} else if (name.startsWith("glGen") || name.startsWith("glCreate")) {
				if (type == int.class) {
					return ids.incrementAndGet();
				}
				IntBuffer buffer = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) {
					buffer.put(buffer.position() + i, ids.incrementAndGet());
				}
			} else if (name.equals("glGetString")) {
				// This stub gives one text for every name, while a real GL answers vendor,
				// renderer, version and extensions separately.
				return "OpenGL ES 2.0 stand-in";
			} else if (name.equals("equals")) {
				return proxy == args[0];
			} else if (name.equals("hashCode")) {
				return System.identityHashCode(proxy);
			}
			if (type == int.class) {
				return 0;
			} else if (type == boolean.class) {
				return false;
			} else if (type == float.class) {
				return 0f;
			} else if (type == long.class) {
				return 0L;
			} else if (type == String.class) {
				return "";
			}
			return null;
		}
	}
}

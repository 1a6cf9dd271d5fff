// Stand-in for the device the game runs on: it does the host's part and no more. It starts
// HyperspaceLITE under Robolectric with an orientation sensor, gives the GL view its surface,
// runs frames in step with the GL stand-in's vsync (advance the clock one frame, let one frame
// draw, wait for it, idle the main looper, draw the window), turns the screen as the game asks,
// and turns script commands into touches, tilts, keys, typing and lifecycle changes. screen()
// prints what the screen shows.
package com.fenlebex.hyperspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class Device
{
	static final int FRAME_MS = 30;
	static final long FRAME_TIMEOUT = 20000;
	static ScoreServer server;
	static int serverPort;
	
	ActivityController<HyperspaceLITE> controller;
	HyperspaceLITE activity;
	Sensor orientation;
	PrintStream out = System.out;
	boolean paused;
	Bitmap screen;
	
	/**
	 * The score server stand-in, started once per run on 127.0.0.1; the game reaches it through
	 * the hyperspace.server property.
	 */
	static ScoreServer server()
	{
		if (server == null)
		{
			server = ScoreServer.start(serverPort);
			serverPort = server.port();
			System.setProperty("hyperspace.server", server.address());
		}
		return server;
	}
	
	static void stopServer()
	{
		if (server != null) server.stop();
		server = null;
	}
	
	public static Device start()
	{
		server().clear();
		Device d = new Device();
		d.boot();
		return d;
	}
	
	/** Starts the game on the score server as it is: a test may fill or stop it first. */
	void boot()
	{
		// A new start is a new process: the windows of an earlier one are gone.
		for (Dialog d : Dialogs()) d.dismiss();
		ResetGame();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(orientation);
		
		controller = Robolectric.buildActivity(HyperspaceLITE.class).setup();
		activity = controller.get();
		
		activity.mGLSurfaceView.surfaceCreated(activity.mGLSurfaceView.getHolder());
		Turn(true);
		if (!DeviceGL.awaitFirstFrame(FRAME_TIMEOUT))
			throw new IllegalStateException("the GL thread drew no frame");
		idle();
	}
	
	/**
	 * Turns the screen to the orientation the game asked for, as a phone does: the configuration,
	 * the window and the GL surface take the new size (the activity handles the change itself).
	 */
	void Turn(boolean always)
	{
		boolean land = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getRealSize(size);
		if (land != size.x > size.y)
		{
			// Not RuntimeEnvironment.setQualifiers: it idles the main looper to the end, and the
			// game's fades post their next steps at once.
			ShadowDisplay turned = shadowOf(display);
			turned.setWidth(display.getHeight());
			turned.setHeight(display.getWidth());
			turned.setRealWidth(size.y);
			turned.setRealHeight(size.x);
			turned.setRotation(land ? Surface.ROTATION_90 : Surface.ROTATION_0);
			Configuration config = new Configuration(activity.getResources().getConfiguration());
			config.orientation = land ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
			config.screenWidthDp = config.screenHeightDp;
			config.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
			controller.configurationChange(config);
			idle();
		}
		else if (!always) return;
		View root = activity.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		activity.mGLSurfaceView.surfaceChanged(activity.mGLSurfaceView.getHolder(), PixelFormat.RGB_565, w, h);
	}
	
	/**
	 * The game keeps its state in statics; a new start on the same class loader begins from the
	 * values a fresh process would have.
	 */
	static void ResetGame()
	{
		Global.gameWorld = null;
		Global.hstable = null;
		Global.orient = 0;
		Global.SoundOn = 1;
		Global.End3D = 0;
		Global.GL_Render = 0;
		Global.addSC = 0;
		Global.stopback = 0;
		Global.kd = 0;
		Global.kd2 = 0;
		Global.inPreview = 0;
		Global.inPreviewMenu = 0;
		Global.orient_x = 0;
		Global.orient_y = 0;
		Controller.CalibrateTilt_Reset();
		Controller.hold = 0;
		Input.SetNextChange = 0;
		List.active = 0;
		ListDiff.active = 0;
		Sign.listlength = 0;
		// Game-time stamps: a new start's game time begins at 0 again.
		TimeControl.normal_speed_time = 0;
		Star.laststar = 0;
		Audio.delay = 0;
		DeviceGL.reset();
	}
	
	public void stop()
	{
		if (activity != null && activity.mGLSurfaceView != null)
			activity.mGLSurfaceView.mGLThread.interrupt();
	}
	
	/**
	 * Runs the main looper's tasks that are due now, but not those they post for now in turn:
	 * those wait for the next frame, as animation steps do on a device, where time moves on.
	 */
	static void idle()
	{
		final boolean[] reached = {false};
		new Handler(Looper.getMainLooper()).post(() -> reached[0] = true);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int n = 0; !reached[0] && n < 100000; n++)
			looper.runOneTask();
	}
	
	/**
	 * One frame of the display: the clock moves FRAME_MS, the GL thread draws one frame, the
	 * main looper runs what the frame posted, and the window is drawn.
	 */
	public void frame()
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
		if (!paused && !activity.isFinishing())
		{
			if (!DeviceGL.runFrame(FRAME_TIMEOUT))
				throw new IllegalStateException("the GL thread did not finish a frame");
		}
		idle();
		Turn(false);
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(screen));
		idle();
	}
	
	public void waitMs(int ms)
	{
		for (int t = 0; t < ms; t += FRAME_MS)
			frame();
	}
	
	/** Runs frames until the condition holds, at most ms of game time; returns whether it held. */
	public boolean waitFor(int ms, java.util.function.BooleanSupplier condition)
	{
		for (int t = 0; t < ms; t += FRAME_MS)
		{
			if (condition.getAsBoolean()) return true;
			frame();
		}
		return condition.getAsBoolean();
	}
	
	/**
	 * Presses START and closes the level's popups until the ball is in play; returns whether it
	 * got there within ms.
	 */
	public boolean play(int ms)
	{
		waitFor(5000, () -> activity.intro == null);
		if (find(Text.start) != null) tap(Text.start);
		for (int t = 0; t < ms && Global.gameWorld.inAction == 0; t += FRAME_MS)
		{
			java.util.List<Dialog> dialogs = Dialogs();
			TextView ok = dialogs.size() > 1 ? find("OK") : null;
			if (ok != null) tap("OK");
			else frame();
		}
		return Global.gameWorld.inAction == 1;
	}
	
	// ---------------------------------------------------------------- input
	
	static String Normal(CharSequence s)
	{
		return s.toString().trim().replaceAll("\\s+", " ");
	}
	
	java.util.List<Dialog> Dialogs()
	{
		java.util.List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) shown.add(d);
		return shown;
	}
	
	static void Collect(View v, java.util.List<TextView> into)
	{
		if (!v.isShown()) return;
		if (v instanceof TextView) into.add((TextView) v);
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				Collect(g.getChildAt(i), into);
		}
	}
	
	/**
	 * The view with this text that a touch would reach: the top dialog's first, then the
	 * activity's (topmost first), then those of the dialogs under the top one.
	 */
	public TextView find(String text)
	{
		String want = Normal(text);
		java.util.List<Dialog> dialogs = Dialogs();
		java.util.List<View> roots = new ArrayList<View>();
		if (!dialogs.isEmpty()) roots.add(dialogs.get(dialogs.size() - 1).getWindow().getDecorView());
		roots.add(activity.getWindow().getDecorView());
		for (int i = dialogs.size() - 2; i >= 0; i--)
			roots.add(dialogs.get(i).getWindow().getDecorView());
		for (View root : roots)
		{
			java.util.List<TextView> views = new ArrayList<TextView>();
			Collect(root, views);
			for (int i = views.size() - 1; i >= 0; i--)
				if (Normal(views.get(i).getText()).equals(want)) return views.get(i);
		}
		return null;
	}
	
	/** A touch down and up on the view, or on the list row holding it. */
	public void tap(String text)
	{
		View v = find(text);
		if (v == null)
			throw new IllegalArgumentException("nothing on the screen reads \"" + text + "\"");
		// A list row listens to touches on the row, not on its text.
		while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AbsListView) && !v.isClickable() && !(v instanceof EditText))
			v = (View) v.getParent();
		Touch(v);
		frame();
	}
	
	static void Touch(View v)
	{
		// As on a phone, a touch puts the windows in touch mode: a list opened then selects no row.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		long now = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		v.dispatchTouchEvent(down);
		idle();
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		idle();
	}
	
	/** A tap on the game view itself. */
	public void touch()
	{
		Touch(activity.mGLSurfaceView);
		frame();
	}
	
	/** An orientation sensor event: azimuth 0, then pitch and roll in degrees. */
	public void tilt(float pitch, float roll)
	{
		ShadowSensorManager sm = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {0, pitch, roll}).build());
		frame();
	}
	
	public void key(String name)
	{
		int code = name.equals("back") ? KeyEvent.KEYCODE_BACK : name.equals("enter") ? KeyEvent.KEYCODE_ENTER
			: name.equals("up") ? KeyEvent.KEYCODE_DPAD_UP : name.equals("down") ? KeyEvent.KEYCODE_DPAD_DOWN : -1;
		if (code < 0) throw new IllegalArgumentException("no key " + name);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
		java.util.List<Dialog> dialogs = Dialogs();
		// The first dialog, the expiry notice, stays open behind everything and the game runs
		// behind it: a key goes to a dialog shown over it, or else to the game.
		android.view.Window window = dialogs.size() > 1 ? dialogs.get(dialogs.size() - 1).getWindow() : activity.getWindow();
		// As on a phone, the D-pad first takes the window out of touch mode; a press that gives a
		// view the focus that way is spent on it.
		boolean spent = false;
		if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // for the windows opened next
			spent = ReflectionHelpers.callInstanceMethod(window.getDecorView().getViewRootImpl(), "ensureTouchMode", ClassParameter.from(boolean.class, false));
		}
		if (!spent)
		{
			window.getCallback().dispatchKeyEvent(down);
			window.getCallback().dispatchKeyEvent(up);
		}
		idle();
		frame();
	}
	
	/** Types into the focused text field, replacing its selection. */
	public void type(String text)
	{
		View f = activity.getWindow().getCurrentFocus(); // Robolectric's shadow of Activity.getCurrentFocus never learns the focus
		if (!(f instanceof EditText))
			throw new IllegalStateException("no text field has the focus");
		EditText e = (EditText) f;
		int a = Math.max(0, Math.min(e.getSelectionStart(), e.getSelectionEnd()));
		int b = Math.max(0, Math.max(e.getSelectionStart(), e.getSelectionEnd()));
		e.getText().replace(a, b, text);
		frame();
	}
	
	public void pause()
	{
		controller.pause();
		paused = true;
		frame();
	}
	
	public void resume()
	{
		controller.resume();
		paused = false;
		frame();
	}
	
	// ---------------------------------------------------------------- screen
	
	/** A texture's name by the TEX_ index it was loaded at, e.g. TEX_STAR+3. */
	static String TextureName(int glName)
	{
		int index = -1;
		for (int i = 0; i < Global.textures.length; i++)
			if (Global.textures[i] == glName) index = i;
		if (index < 0) return "#" + glName;
		if (index >= 1 && index <= 17) return "ball+" + (index - 1);
		String best = null;
		int bestAt = -1;
		for (Field f : Global.class.getDeclaredFields())
		{
			if (!f.getName().startsWith("TEX_") || f.getType() != int.class) continue;
			try
			{
				int at = f.getInt(null);
				if (at > 0 && at <= index && at > bestAt)
				{
					bestAt = at;
					best = f.getName();
				}
			}
			catch (IllegalAccessException e)
			{
			}
		}
		return best == null ? "#" + glName : index == bestAt ? best : best + "+" + (index - bestAt);
	}
	
	static String SignText(Sign s)
	{
		switch (s.type)
		{
			case 1: return Text.level + s.num;
			case 2: return Text.gfx_getReady;
			case 3: return Text.gfx_outoftime;
			case 4: return Text.gfx_wellDone;
			case 5: return Text.gfx_newHighScore;
			case 6: return Text.gfx_unlockedNewLevel;
			case 7: return Text.gfx_jumpLevel;
			case 8: return Text.gfx_reverseLevel;
			default: return Text.gfx_rank + " " + s.num;
		}
	}
	
	public String screenText()
	{
		StringBuilder sb = new StringBuilder();
		java.util.List<TextView> views = new ArrayList<TextView>();
		Collect(activity.getWindow().getDecorView(), views);
		for (TextView v : views)
			if (v.getText().length() > 0) sb.append("view: ").append(Normal(v.getText())).append('\n');
		for (Dialog d : Dialogs())
		{
			java.util.List<TextView> dv = new ArrayList<TextView>();
			Collect(d.getWindow().getDecorView(), dv);
			sb.append("dialog:");
			for (TextView v : dv)
				if (v.getText().length() > 0) sb.append(" [").append(Normal(v.getText())).append(']');
			sb.append('\n');
		}
		sb.append("signs:");
		for (int i = 0; i < Sign.listlength; i++)
			if (Sign.list[i].active == 1) sb.append(" [").append(SignText(Sign.list[i])).append(']');
		sb.append("\ntextures:");
		for (int name : DeviceGL.lastFrameTextures())
			sb.append(' ').append(TextureName(name));
		sb.append('\n');
		GameWorld gw = Global.gameWorld;
		if (gw != null)
		{
			Ball b = gw.ball;
			sb.append("state: level=").append(Global.level).append(" difficulty=").append(Global.GetDifName(Global.difficulty))
				.append(" score=").append(Global.score.score)
				.append(" time=").append(gw.inAction == 1 ? gw.timeClock.getTimeLeft() : gw.timeClock.time)
				.append(" ball=").append(b.x).append(',').append(b.y).append(',').append(b.z)
				.append(" dead=").append(b.dead).append(" screen=").append(screen.getWidth()).append('x').append(screen.getHeight()).append('\n');
		}
		return sb.toString();
	}
	
	public void screen()
	{
		out.print(screenText());
		out.println("--");
	}
	
	// ---------------------------------------------------------------- scripts
	
	public void run(String path) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(path));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] w = line.split("\\s+", 2);
			String arg = w.length > 1 ? w[1] : "";
			switch (w[0])
			{
				case "wait": waitMs(Integer.parseInt(arg)); break;
				case "tap": tap(arg); break;
				case "tilt":
					String[] pr = arg.split("\\s+");
					tilt(Float.parseFloat(pr[0]), Float.parseFloat(pr[1]));
					break;
				case "touch": touch(); break;
				case "key": key(arg); break;
				case "type": type(arg); break;
				case "pause": pause(); break;
				case "resume": resume(); break;
				case "screen": screen(); break;
				case "server":
					for (String c : server().commands()) out.println("server: " + c);
					out.println("--");
					break;
				default: throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		in.close();
	}
}

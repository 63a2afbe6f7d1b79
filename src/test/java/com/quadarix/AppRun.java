/*
 * Drives the app inside Robolectric as a device would. It starts the stub server, resets app
 * singletons left by earlier runs, launches the launcher activity and then moves the main looper
 * on in 50 ms steps. Along the way it does by hand what the system otherwise does: it creates
 * surfaces for shown SurfaceViews, builds the activities and services the app starts, and binds
 * declared services. Keys go to the top focusable window. The screen is read back as a page line
 * plus visible texts, and settle() compares those between steps to decide when the app is quiet.
 * start() must come first; everything else works on the activity it opened.
 */
package com.quadarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.MoretvDatabaseHelper;
import com.quadarix.helper.ToastManager;
import com.belravex.server.ServerStatus;
import com.quadarix.stubserver.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app run from its launcher activity against the stub server, for the start and the job
 * tests. A test class runs under @RunWith(RobolectricTestRunner.class),
 * @GraphicsMode(GraphicsMode.Mode.NATIVE) and @Config(qualifiers = AppRun.SCREEN); then
 * `AppRun run = AppRun.start();` shows home, `run.key("DPAD_DOWN")` presses a key, and
 * pageId()/page()/texts() tell what is on screen.
 */
public class AppRun {
	/** The TV screen the app is laid out for. */
	public static final String SCREEN = "w1280dp-h720dp-land-mdpi";
	private final Application app;
	/**
	 * The last activity opened; key routing, screenshots and the window filter all go by it.
	 */
	private Activity activity;
	/**
	 * Every activity built so far, kept so windows() can drop the decor views of the ones behind
	 * the current activity.
	 */
	private final List<Activity> opened = new ArrayList<Activity>();
	/**
	 * SurfaceViews that have already had surfaceCreated. The set makes each view get the callback
	 * once, and its weak keys let views of closed windows be collected.
	 */
	private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());
	/**
	 * Service controllers by class name, filled by hostServices for binding services and by
	 * startService for started ones, so each service is created once and later starts reuse its
	 * controller.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** The activity intents for other apps (an install, a launch), in the order the app started them. */
	public final List<Intent> outside = new ArrayList<Intent>();

	private AppRun() {
		// Uses the application Robolectric set up for the current test.
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the stub server, points the app at it and runs the launcher activity until the splash page is left. */
	public static AppRun start() throws Exception {
		return start(null);
	}

	/** As start(), launched by another app with the launch extra "Data" (e.g. "page=setting"), when not null. */
	public static AppRun start(String data) throws Exception {
		AppRun run = new AppRun();
		StubServer.startFor(run.app);
		// A launch after the first: the first launch's start image waits for a key press.
		run.app.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putBoolean("appEnter", false).commit();
		// -Dcloud.token=T stands in for the Baidu cloud binding made on the phone (a sign-in service).
		if (System.getProperty("cloud.token") != null)
			run.app.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putString("access_token", System.getProperty("cloud.token")).commit();
		// Frames come with the looper's clock; unpaused, each frame would move the clock on and an
		// endless animation would run the clock (and every timer) away.
		ShadowChoreographer.setPaused(true);
		// The app's singletons outlive a test: a prompt that an earlier test's run left open
		// belongs to that run's windows, and the database helper to that run's files.
		ReflectionHelpers.setField(ToastManager.getInstance(), "dialog", null);
		ReflectionHelpers.setStaticField(MoretvDatabaseHelper.class, "instance", null);
		// Every source the app plays is looked up through mediaInfo, keyed by the URL or path held
		// in DataSource's private dataSource field.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return mediaInfo((String) ReflectionHelpers.getField(source, "dataSource"));
			}
		});
		// The core's local web server (phone helper) listens on loopback only, on a free port.
		if (!ServerStatus.running) {
			ServerStatus.address = InetAddress.getLoopbackAddress();
			ServerStatus.port = 0;
		}
		// Services are hosted before the launch, so bind calls made while the launcher activity is
		// being created already find their binders.
		run.hostServices();
		Intent launch = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
		if (data != null)
			launch.putExtra("Data", data);
		run.open(launch);
		// Up to 30 s of looper time, and a screen on page 0 never counts as quiet, so start
		// returns on the first settled page after the splash or at the limit.
		run.settle(true, 30000);
		return run;
	}

	/**
	 * What the player finds at a stub media URL: its reply {"duration": ms} when it answers 200,
	 * else nothing (the source fails as a dead one does). A local file (a cloud file in the cloud
	 * stand-in's folder, e.g. stubs/server/data/pcs) holds its {"duration": ms} itself.
	 */
	static ShadowMediaPlayer.MediaInfo mediaInfo(String url) {
		try {
			InputStream in;
			// A string naming an existing file is read from disk; anything else is fetched as a
			// URL, and any status other than 200 gives null.
			if (new File(url).isFile()) {
				in = new FileInputStream(url);
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() != 200)
					return null;
				in = conn.getInputStream();
			}
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// E.g. a body {"duration": 240000} gives a 240000 ms media info with a preparation
			// delay of 0.
			return new ShadowMediaPlayer.MediaInfo(new JSONObject(body).getInt("duration"), 0);
		} catch (Exception e) {
			// A malformed URL, an unreachable server, an empty body (Scanner.next throws) or a
			// body without duration all end here as null.
			return null;
		}
	}

	/** Presses one key (a KeyEvent name without KEYCODE_; WAIT pauses a second; GET:, SAY:, SPEAK:, PUSH:, SHOT: as below), then runs until the screen is quiet. */
	public void key(String name) throws Exception {
		// WAIT only moves time and skips waitIdle, so the screen may still be changing when it
		// returns.
		if (name.equals("WAIT")) {
			advance(1000);
			return;
		}
		// GET:<path> asks the stub server (e.g. GET:/scan, a scanned login code); SAY:<text> is
		// recognised speech; SPEAK:<keyword> the phone's spoken search.
		if (name.startsWith("GET:")) {
			// The value StubServer.start() returns serves as the port; the reply body is never
			// read, only the request made.
			new java.net.URL("http://127.0.0.1:" + StubServer.start() + name.substring(4)).openStream().close();
		} else if (name.startsWith("SAY:")) {
			com.quadarix.voiceadapter.VoiceManager.getInstance().sendText(name.substring(4));
		} else if (name.startsWith("SPEAK:")) {
			com.quadarix.model.MessageEvent evt = new com.quadarix.model.MessageEvent();
			evt.what = 3;
			evt.action = "speak_search";
			evt.payload = name.substring(6);
			com.quadarix.app.PageNavigator.postMessage(evt);
		} else if (name.startsWith("PUSH:")) {
			// PUSH:<eventType>:<name=value&...> is a phone's push (e.g. PUSH:3:action=danmuPushPLAY&payload=m1001):
			// the pairs go as the JSON params of an event to the local server, as the phone sends them.
			String[] push = name.substring(5).split(":", 2);
			JSONObject params = new JSONObject();
			for (String pair : push[1].split("&"))
				params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			// The request goes to the address and port in ServerStatus, so it reaches whatever the
			// app's server actually bound.
			new URL("http://" + ServerStatus.address.getHostAddress() + ":" + ServerStatus.port + "/?Action=event&eventType=" + push[0]
					+ "&params=" + java.net.URLEncoder.encode(params.toString(), "UTF-8")).openStream().close();
		} else if (name.startsWith("SHOT:")) {
			// Draws one frame (frames are paused here: what runs on draw, e.g. computeScroll, runs now) into a PNG.
			save(name.substring(5));
		}
		// Any name with a colon after its first character is a command rather than keys; it
		// returns here once the screen settles.
		if (name.indexOf(':') > 0) {
			waitIdle();
			return;
		}
		// KEY+KEY...: keys pressed one right after the other, WAIT a second between them (e.g. in a
		// strip that closes 2 s after it shows).
		for (String one : name.split("\\+")) {
			if (one.equals("WAIT"))
				advance(1000);
			else
				press(one);
		}
		waitIdle();
	}

	/** Presses one key (a KeyEvent name without KEYCODE_) in the window that gets the keys, and returns at once. */
	public void press(String name) {
		// E.g. KEYCODE_DPAD_DOWN maps to its key code; an unknown name throws rather than silently
		// pressing nothing.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		if (code == KeyEvent.KEYCODE_UNKNOWN)
			throw new IllegalArgumentException("unknown key " + name);
		View target = keyWindow();
		// Down and up are dispatched straight to the window's root view with nothing run between
		// them; no looper time moves until the caller advances it.
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** The window that gets the keys: the top shown one that takes focus (a dialog over the activity). */
	private View keyWindow() {
		List<View> views = windows();
		// Scans from the most recently added window down, skipping hidden windows and any flagged
		// FLAG_NOT_FOCUSABLE, even when such a window is on top.
		for (int i = views.size() - 1; i >= 0; i--) {
			View root = views.get(i);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			if (root.isShown() && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
				return root;
		}
		// With no shown focusable window, keys go to the current activity's decor view.
		return activity.getWindow().getDecorView();
	}

	/** Runs until the screen has not changed for 1.5 s (at most 10 s). */
	public void waitIdle() throws Exception {
		settle(false, 10000);
	}

	public int pageId() {
		return PageNavigator.getCurrentPageId();
	}

	public BasePage page() {
		return PageNavigator.getCurrentPage();
	}

	/** The activity that gets the keys (the last one opened). */
	public Activity activity() {
		return activity;
	}

	/** Builds the activity that an intent names and makes it the one that gets the keys. */
	private void open(Intent intent) throws Exception {
		// The intent must name an explicit component; its class is loaded by name and taken
		// through Robolectric's full setup (create, start, resume, visible).
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		activity = Robolectric.buildActivity(type, intent).setup().get();
		opened.add(activity);
	}

	/** The windows on screen: the current activity's and the dialogs', not those of activities behind it. */
	private List<View> windows() {
		// A copy of the window manager's roots in the order they were added, so removing entries
		// here leaves the global list untouched.
		List<View> views = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		for (Activity a : opened)
			if (a != activity)
				views.remove(a.getWindow().getDecorView());
		return views;
	}

	/**
	 * The system's part for the app's services, which Robolectric leaves out: a declared service
	 * that gives a binder is created and answers bindService with it. A started service is
	 * created (once) and gets onStartCommand.
	 */
	private void hostServices() throws Exception {
		// Reads the services the manifest declares; the array is null when there are none, which
		// the loop condition allows for.
		ServiceInfo[] infos = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (int i = 0; infos != null && i < infos.length; i++) {
			Intent intent = new Intent().setClassName(app.getPackageName(), infos[i].name);
			ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(infos[i].name).asSubclass(Service.class), intent);
			// onBind runs once on the not-yet-created instance only to learn whether the service
			// binds. For one that does, the same controller is created, and its binder is
			// registered for the intent, so bindService calls with that component receive it.
			IBinder binder = service.get().onBind(intent);
			if (binder != null) {
				services.put(infos[i].name, service.create());
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
			}
		}
	}

	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		// A service started for the first time is built and created here; later starts reuse the
		// stored controller and only run onStartCommand.
		if (!services.containsKey(name))
			services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
		services.get(name).startCommand(0, services.size());
	}

	/** Runs the main looper and the replies of the stub server for ms of (real and looper) time. */
	public void advance(long ms) throws Exception {
		// Time moves in 50 ms steps, and a request that is not a multiple of 50 rounds up; e.g.
		// advance(1020) runs 21 steps, 1050 ms.
		for (long t = 0; t < ms; t += 50) {
			// What other threads post to the main thread runs at once, as on a device, not at the
			// step's end: a late post reorders their callbacks (the source test's last speed sample
			// would land after its end, on the next source).
			for (long end = System.nanoTime() + 50000000L; System.nanoTime() < end;) {
				if (shadowOf(Looper.getMainLooper()).isIdle())
					Thread.sleep(1);
				else
					shadowOf(Looper.getMainLooper()).idle();
			}
			// idleFor moves the looper clock 50 ms and runs the tasks falling due, so timers and
			// delayed posts fire by looper time, not wall time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// After each step, newly shown SurfaceViews get their surfaces. At most one started
			// activity and one started service per step are taken from the shadow's queues.
			for (View root : windows())
				showSurfaces(root);
			Intent next = shadowOf(app).getNextStartedActivity();
			// An activity of this package is built and becomes the key target; any other,
			// including an intent without a component, is recorded in outside.
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
				open(next);
			else if (next != null)
				outside.add(next);
			// Started services of other packages, or without a component, are taken off the queue
			// and dropped.
			next = shadowOf(app).getNextStartedService();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
				startService(next);
		}
	}

	/** The window system's part for surfaces: a SurfaceView newly shown on screen gets its surface. */
	private void showSurfaces(View view) {
		// surfaces.add comes last in the condition, so a view is only recorded once it is shown,
		// and a view shown again later never gets a second surfaceCreated.
		if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view))
			for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())
				cb.surfaceCreated(((SurfaceView) view).getHolder());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				showSurfaces(((ViewGroup) view).getChildAt(i));
	}

	/**
	 * Runs until the screen has not changed for 1.5 s (at the start, also until the splash page 0
	 * is left), at most max ms.
	 */
	private void settle(boolean leaveSplash, long max) throws Exception {
		String last = "";
		long quiet = 0;
		// Each round advances 100 ms and compares the screen with the last one. quiet grows by 100
		// only while the screen is unchanged, so reaching 1500 takes 15 identical rounds in a row.
		// A screen that keeps changing ends the loop at max, e.g. after 100 rounds for 10000.
		for (long t = 0; t < max && quiet < 1500; t += 100) {
			advance(100);
			String now = screen();
			// While leaveSplash is set, a screen still on page 0 resets quiet, however long it
			// stays the same.
			quiet = now.equals(last) && !(leaveSplash && now.startsWith("page 0 ")) ? quiet + 100 : 0;
			last = now;
		}
	}

	/** The page line ("page <id> <PageClass>") and the visible texts, one per line. */
	public String screen() {
		BasePage page = page();
		// A null current page shows as none in the page line.
		StringBuilder out = new StringBuilder("page " + pageId() + " " + (page == null ? "none" : page.getClass().getSimpleName()) + "\n");
		for (String text : texts())
			out.append("  ").append(text).append("\n");
		return out.toString();
	}

	/** The visible texts of every window on screen, in view order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View root : windows())
			collect(root, texts);
		return texts;
	}

	private void collect(View view, List<String> texts) {
		// An invisible or fully transparent view hides its whole subtree, so none of that
		// subtree's texts are collected.
		if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0)
			return;
		// getGlobalVisibleRect is false for a text view clipped wholly out of sight. Empty texts
		// are skipped, and line breaks are flattened so each text stays on one line of screen().
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			String text = String.valueOf(((TextView) view).getText()).trim();
			if (text.length() > 0)
				texts.add(text.replace('\n', ' '));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Draws every window, at its place on the screen, into one PNG. */
	public void save(String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The current activity's decor size stands for the screen size. Windows are drawn in the
		// order they were added, so later windows cover earlier ones.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect frame = new Rect();
		for (View root : windows()) {
			if (root.getVisibility() != View.VISIBLE)
				continue;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			// A dimming window first darkens everything drawn so far by its dimAmount; e.g. 0.5
			// gives alpha (int) 127.5 = 127.
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			// Places the window's size inside the screen by its gravity and x/y offsets, with
			// top-left when no gravity is set; frame receives the resulting rectangle.
			Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, root.getWidth(), root.getHeight(), screen,
					lp.x, lp.y, frame);
			canvas.save();
			canvas.translate(frame.left, frame.top);
			root.draw(canvas);
			canvas.restore();
		}
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

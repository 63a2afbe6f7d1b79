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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.stubserver.StubServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

/**
 * The start: runs the app under Robolectric against the stub server (stubs/server), from the
 * launcher activity to the pages it opens; presses the keys of -Dkeys= (KeyEvent names without
 * KEYCODE_, comma-separated; WAIT pauses a second) and prints after the start and after each key
 * the page shown ("page <id> <PageClass>") and the texts on screen; -Dshot=FILE saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {
	private Application app;
	private Activity activity;
	private final List<Activity> opened = new ArrayList<Activity>();
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StubServer.startFor(app);
		// A launch after the first: the first launch's start image waits for a key press.
		app.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit().putBoolean("appEnter", false).commit();
		hostServices(app);
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle(true, 30000);
		print();
		for (String key : System.getProperty("keys", "").split(",")) {
			key = key.trim();
			if (key.length() == 0)
				continue;
			System.out.println("key " + key);
			if (key.equals("WAIT")) {
				advance(1000);
			} else {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
				if (code == KeyEvent.KEYCODE_UNKNOWN)
					throw new IllegalArgumentException("unknown key " + key);
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				settle(false, 10000);
			}
			print();
		}
		String shot = System.getProperty("shot");
		if (shot != null && shot.length() > 0)
			save(shot);
	}

	/** Builds the activity that an intent names and makes it the one that gets the keys. */
	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		activity = Robolectric.buildActivity(type, intent).setup().get();
		opened.add(activity);
	}

	/** The windows on screen: the current activity's and the dialogs', not those of activities behind it. */
	private List<View> windows() {
		List<View> views = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		for (Activity a : opened)
			if (a != activity)
				views.remove(a.getWindow().getDecorView());
		return views;
	}

	/**
	 * The system's part for the app's services, which Robolectric leaves out (tests building
	 * SingleActivity need it too): a declared service that gives a binder is created and answers
	 * bindService with it. A started service is created (once) and gets onStartCommand.
	 */
	public static void hostServices(Application app) throws Exception {
		ServiceInfo[] infos = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (int i = 0; infos != null && i < infos.length; i++) {
			Intent intent = new Intent().setClassName(app.getPackageName(), infos[i].name);
			ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(infos[i].name).asSubclass(Service.class), intent);
			IBinder binder = service.get().onBind(intent);
			if (binder != null) {
				services.put(infos[i].name, service.create());
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
			}
		}
	}

	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		if (!services.containsKey(name))
			services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
		services.get(name).startCommand(0, services.size());
	}

	/** Runs the main looper and the replies of the stub server for ms of (real and looper) time. */
	private void advance(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
				open(next);
			next = shadowOf(app).getNextStartedService();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
				startService(next);
		}
	}

	/**
	 * Runs until the screen has not changed for 1.5 s (at the start, also until the splash page 0
	 * is left), at most max ms.
	 */
	private void settle(boolean leaveSplash, long max) throws Exception {
		String last = "";
		long quiet = 0;
		for (long t = 0; t < max && quiet < 1500; t += 100) {
			advance(100);
			String now = screen();
			quiet = now.equals(last) && !(leaveSplash && now.startsWith("page 0 ")) ? quiet + 100 : 0;
			last = now;
		}
	}

	private void print() {
		System.out.print(screen());
		System.out.flush();
	}

	/** The page line and the visible texts of every window, one per line. */
	private String screen() {
		BasePage page = PageNavigator.getCurrentPage();
		StringBuilder out = new StringBuilder("page " + PageNavigator.getCurrentPageId() + " "
				+ (page == null ? "none" : page.getClass().getSimpleName()) + "\n");
		List<String> texts = new ArrayList<String>();
		for (View root : windows())
			collect(root, texts);
		for (String text : texts)
			out.append("  ").append(text).append("\n");
		return out.toString();
	}

	private void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0)
			return;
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
	private void save(String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect frame = new Rect();
		for (View root : windows()) {
			if (root.getVisibility() != View.VISIBLE)
				continue;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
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
		System.out.println("shot " + file);
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

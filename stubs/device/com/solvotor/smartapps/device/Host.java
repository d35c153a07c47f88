/*
 * The device stand-in: runs the app on the Robolectric host as Android would (the launcher activity first, then
 * every activity the app starts, finishes or clears) against the server stand-in, and lets a caller read the screen
 * and act on it: tap, type, press a key, pick, tick, open a menu item, press back, wait for background work or move
 * the clock, take a PNG screenshot. It has a PDF viewer, follows the orientation the app asks for, and hands an
 * exception that escapes the app to the thread's uncaught-exception handler. Used by the terminal Device and by the
 * tests. Must run inside a Robolectric sandbox.
 */
package com.solvotor.smartapps.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.standin.ServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class Host {
	public static final String TABLET = "w768dp-h1024dp-xlarge-port-mdpi";
	private static ServiceStandIn server;
	/** The device's PDF viewer, as a phone has one: it answers ACTION_VIEW of application/pdf. */
	public static final android.content.ComponentName PDF_VIEWER = new android.content.ComponentName("org.standin.pdfviewer", "org.standin.pdfviewer.ViewerActivity");

	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Intents handed to other apps (a viewer, a share chooser, the dialler), in order. */
	public final List<Intent> handedOut = new ArrayList<Intent>();
	/** Toasts shown and intents handed out before the present command; the exception that stopped the app in it. */
	private int toastsSeen, handedSeen;
	private Throwable stopped;
	/** Where each post of the main looper was due at settle's last look, and the posts that came back (a cursor blink, a timer). */
	private Map<Object, Long> dueAt = new HashMap<Object, Long>();
	private final Set<Object> repeating = new HashSet<Object>();

	/** The server stand-in of this JVM, started on first use. */
	public static synchronized ServiceStandIn server() throws Exception {
		if (server == null) {
			server = new ServiceStandIn(0).start();
		}
		return server;
	}

	/** Starts the app from its launcher activity on the server stand-in's seed data, as a tablet if tablet is set. */
	public static Host start(boolean tablet) throws Exception {
		server().reset();
		return launch(tablet, null);
	}

	/**
	 * Starts the app on the server stand-in's present data, with the host setting pointed at hostSetting (null: the
	 * server stand-in).
	 */
	public static Host launch(boolean tablet, String hostSetting) throws Exception {
		if (tablet) {
			RuntimeEnvironment.setQualifiers(TABLET);
		}
		resetSingletons();
		Context app = RuntimeEnvironment.getApplication();
		// The device's own id, as every device has one.
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
		android.provider.Settings.System.putString(app.getContentResolver(), "android_id", "5f3a9c2e7b1d4086");
		// The host setting, as on a device that was set up before.
		app.getSharedPreferences(app.getString(com.solvotor.smartapps.R.string.app_name), Context.MODE_PRIVATE).edit()
				.putString("hostText1", hostSetting != null ? hostSetting : server().host()).putInt("hostPort", server().port())
				.putBoolean("https", false).commit();
		Gps.fix(app);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(PDF_VIEWER);
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		pdf.addDataType("application/pdf");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(PDF_VIEWER, pdf);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		Host host = new Host();
		host.launch(new Intent(launch).setClassName(app, found.get(0).activityInfo.name));
		host.settle();
		return host;
	}

	/** Logs in from the login screen and closes the notices shown after it (the account list stays). */
	public Host signIn(String userId, String password) throws Exception {
		type("userid", userId);
		type("password", password);
		tap("login");
		while (dialog() != null) {
			View b = find(dialog().getWindow().getDecorView(), "button3", false);
			b = b != null ? b : find(dialog().getWindow().getDecorView(), "button2", false);
			b = b != null ? b : find(dialog().getWindow().getDecorView(), "button1", false);
			if (b == null) {
				break;
			}
			b.performClick();
			settle();
		}
		return this;
	}

	/** Opens an account from the account list (its row's text, e.g. the account number). */
	public Host openAccount(String rowText) throws Exception {
		tap(rowText);
		return this;
	}

	/** Opens the side menu and picks its entry. */
	public Host openMenu(String entry) throws Exception {
		tap("button_menu");
		pick("menu_listview", entry);
		return this;
	}

	private static Map<Field, Object> initialStatics;

	/**
	 * A new process: every static field of the app's classes gets back the value it had when its class was first
	 * loaded (the tests of one JVM share the classes).
	 */
	static void resetSingletons() throws Exception {
		if (initialStatics == null) {
			initialStatics = new HashMap<Field, Object>();
			File root = new File(Host.class.getClassLoader().getResource("com/solvotor/smartapps/Splash.class").toURI())
					.getParentFile().getParentFile().getParentFile().getParentFile();
			List<File> files = new ArrayList<File>();
			collect(new File(root, "com/solvotor/smartapps"), files);
			for (File f : files) {
				String name = root.toURI().relativize(f.toURI()).getPath().replace('/', '.').replaceAll("\\.class$", "");
				Class<?> type;
				try {
					type = Class.forName(name, true, Host.class.getClassLoader());
				} catch (Throwable e) {
					continue;
				}
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						initialStatics.put(field, copy(field.get(null)));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> e : initialStatics.entrySet()) {
			e.getKey().set(null, copy(e.getValue()));
		}
	}

	private static void collect(File dir, List<File> out) {
		File[] list = dir.listFiles();
		for (File f : list == null ? new File[0] : list) {
			if (f.isDirectory()) {
				collect(f, out);
			} else if (f.getName().endsWith(".class")) {
				out.add(f);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object copy(Object value) {
		if (value instanceof Object[]) {
			return ((Object[]) value).clone();
		} else if (value instanceof ArrayList) {
			return new ArrayList((ArrayList) value);
		} else if (value instanceof HashMap) {
			return new HashMap((HashMap) value);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	void launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				pop();
			}
		} else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == type) {
					while (stack.size() > i) {
						pop();
					}
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	private void pop() {
		ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already paused or stopped
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and background work until the app is quiet (or about timeoutMs has passed). */
	public void settle(long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		int quiet = 0;
		dueAt.clear();
		repeating.clear();
		while (System.currentTimeMillis() < end && quiet < 5) {
			// The clock moves on as it would on a device, so animations and delayed posts run.
			loop(java.time.Duration.ofMillis(50));
			boolean changed = false;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
				Intent started = shadowOf(c.get()).getNextStartedActivity();
				if (started != null && next == null) {
					next = started;
				}
			}
			if (next != null && next.getComponent() != null) {
				launch(next);
				changed = true;
			} else if (next != null) {
				handedOut.add(next);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					ActivityController<? extends Activity> c = stack.remove(i);
					try {
						c.pause().stop().destroy();
					} catch (RuntimeException e) {
						// already paused
					}
					if (wasTop && !stack.isEmpty()) {
						stack.get(stack.size() - 1).resume();
					}
					changed = true;
				}
			}
			changed |= followOrientation();
			boolean animating = animating();
			if (changed || busy() || animating) {
				quiet = 0;
				Thread.sleep(changed ? 0 : 20);
			} else {
				quiet++;
				Thread.sleep(40);
			}
		}
		loop(java.time.Duration.ZERO);
	}

	/** Moves the device clock on by seconds: the main looper runs what falls due on the way; then the app settles. */
	public void pass(long seconds) throws Exception {
		loop(java.time.Duration.ofSeconds(seconds));
		settle();
	}

	/** Runs the main looper for the time; an exception that escapes the app there stops it, as on Android. */
	private void loop(java.time.Duration time) {
		try {
			shadowOf(Looper.getMainLooper()).idleFor(time);
		} catch (RuntimeException | Error e) {
			crash(e);
		}
	}

	/** The exception escaped the app on the main thread: the thread's uncaught-exception handler gets it. */
	public void crash(Throwable e) {
		stopped = e;
		Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
	}

	/** The exception comes from the app's code (not from the device's own commands). */
	public static boolean fromApp(Throwable e) {
		for (StackTraceElement frame : e.getStackTrace()) {
			if (frame.getClassName().startsWith("com.solvotor.smartapps.") && !frame.getClassName().contains(".device.")) {
				return true;
			}
		}
		return e.getCause() != null && fromApp(e.getCause());
	}

	/**
	 * Something (an animation step) is due on the main thread within the next 100 ms; a post that comes back 200 ms
	 * or more after it was due (a cursor blink, a repeating timer) does not count.
	 */
	boolean animating() {
		long now = android.os.SystemClock.uptimeMillis();
		boolean due = false;
		Map<Object, Long> before = dueAt;
		dueAt = new HashMap<Object, Long>();
		MessageQueue queue = Looper.getMainLooper().getQueue();
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				Object post = m.getCallback() != null ? m.getCallback() : Arrays.asList(m.getTarget(), m.what);
				Long last = before.get(post);
				if (last != null && m.getWhen() - last >= 200) {
					repeating.add(post);
				}
				dueAt.put(post, m.getWhen());
				due |= m.getWhen() - now < 100 && !repeating.contains(post);
			}
		}
		return due;
	}

	/** A device with rotation on turns to the orientation that the top activity asks for. */
	private boolean followOrientation() {
		if (stack.isEmpty()) {
			return false;
		}
		int asked = top().getRequestedOrientation();
		boolean land = Arrays.asList(0, 6, 8, 11).contains(asked), port = Arrays.asList(1, 7, 9, 12).contains(asked);
		if ((land || port) && land != landscape()) {
			turn();
			return true;
		}
		return false;
	}

	private static boolean landscape() {
		return RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Background work of the app's AsyncTasks still runs or waits (in the pool or in the serial queue). */
	static boolean busy() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			return true;
		}
		try {
			Object serial = android.os.AsyncTask.SERIAL_EXECUTOR;
			Field active = serial.getClass().getDeclaredField("mActive");
			Field tasks = serial.getClass().getDeclaredField("mTasks");
			active.setAccessible(true);
			tasks.setAccessible(true);
			synchronized (serial) {
				return active.get(serial) != null || !((java.util.Collection<?>) tasks.get(serial)).isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public void settle() throws Exception {
		settle(15000);
	}

	/** The dialog on top of the top activity, if one shows. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (!d.isShowing()) {
				continue;
			}
			Context c = d.getContext();
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (c == top() || !(c instanceof Activity) || ((Activity) c).getParent() == top()) {
				return d;
			}
		}
		return null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** The visible view whose id name (else text) is key, in a dialog first; key#N is its Nth visible match. */
	public View find(String key) {
		java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
		int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
		String name = nth.matches() ? nth.group(1) : key;
		for (boolean byText : new boolean[] {false, true}) {
			List<View> found = new ArrayList<View>();
			find(root(), name, byText, found);
			if (dialog() != null) {
				find(top().getWindow().getDecorView(), name, byText, found);
			}
			if (found.size() >= n && n > 0) {
				return found.get(n - 1);
			}
		}
		throw new IllegalArgumentException("no view '" + key + "' on " + top().getClass().getSimpleName());
	}

	private View find(View v, String key, boolean byText) {
		List<View> found = new ArrayList<View>();
		find(v, key, byText, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private void find(View v, String key, boolean byText, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (byText ? v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())
				: key.equals(idName(v))) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				find(g.getChildAt(i), key, byText, found);
			}
		}
	}

	static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Taps the view as a finger would: a touch at its middle goes into its window and finds its way there. */
	public void tap(String key) throws Exception {
		tap(key, 0.5f, 0.5f);
	}

	/** Taps the view at a point: across and down are fractions of its width and height. */
	public void tap(String key, float across, float down) throws Exception {
		View v = find(key);
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() * across, y = at[1] + v.getHeight() * down;
		if (v.getWidth() == 0 || x >= root.getWidth() || y >= root.getHeight() || x < 0 || y < 0) {
			v.performClick();
		} else {
			long now = android.os.SystemClock.uptimeMillis();
			MotionEvent press = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
			MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
			root.dispatchTouchEvent(press);
			root.dispatchTouchEvent(up);
			press.recycle();
			up.recycle();
		}
		settle();
	}

	/** Drags a finger across the view, to the left or to the right, as a swipe (through its window, as a touch). */
	public void swipe(String key, boolean toLeft) throws Exception {
		View v = find(key);
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long now = android.os.SystemClock.uptimeMillis();
		float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * (toLeft ? 0.9f : 0.1f);
		float to = at[0] + v.getWidth() * (toLeft ? 0.1f : 0.9f);
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 10; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 30, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, to, y, 0));
		settle();
	}

	public void type(String key, String text) throws Exception {
		EditText field = (EditText) find(key);
		field.requestFocus();
		field.setText(text);
		settle();
	}

	/** Presses a keyboard key in the field: "enter" (KEYCODE_ENTER down and up) or "action" (its IME action). */
	public void key(String key, String which) throws Exception {
		TextView field = (TextView) find(key);
		field.requestFocus();
		if (which.equals("enter")) {
			field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		} else if (which.equals("action")) {
			// With none set, the keyboard offers Next where a field follows, else Done, as Android's TextView does.
			int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			int next = field.focusSearch(View.FOCUS_FORWARD) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
			field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? next : action);
		} else {
			throw new IllegalArgumentException("no key '" + which + "' (enter or action)");
		}
		settle();
	}

	/** Picks the row (index or text) of a spinner or list. */
	public void pick(String key, String item) throws Exception {
		AdapterView<?> list = (AdapterView<?>) find(key);
		int position = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(String.valueOf(i)) || item.equalsIgnoreCase(String.valueOf(list.getItemAtPosition(i)))) {
				position = i;
				break;
			}
		}
		if (position < 0 && list instanceof ListView) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).toLowerCase().contains(item.toLowerCase())) {
					position = list.getFirstVisiblePosition() + i;
					break;
				}
			}
		}
		if (position < 0) {
			throw new IllegalArgumentException("no row '" + item + "' in " + key);
		}
		if (list instanceof Spinner) {
			list.setSelection(position);
		} else {
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		settle();
	}

	public void tick(String key) throws Exception {
		find(key).performClick();
		settle();
	}

	/** Opens the options-menu item with this title or id name. */
	public void menu(String title) throws Exception {
		Activity a = top();
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible() && (title.equalsIgnoreCase(String.valueOf(item.getTitle()))
					|| title.equals(a.getResources().getResourceEntryName(item.getItemId())))) {
				a.onOptionsItemSelected(item);
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no menu item '" + title + "'");
	}

	/** Turns the device between portrait and landscape; the top activity gets the new configuration as Android hands it. */
	public void rotate() throws Exception {
		turn();
		settle();
	}

	private void turn() {
		RuntimeEnvironment.setQualifiers(landscape() ? "+port" : "+land");
		stack.get(stack.size() - 1).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
	}

	public void back() throws Exception {
		Dialog d = dialog();
		if (d != null) {
			d.onBackPressed();
		} else {
			top().onBackPressed();
		}
		settle();
	}

	/** The screen as text: the top activity's (and a dialog's) visible views with id names, texts and states. */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
		dump(top().getWindow().getDecorView(), 0, out);
		Dialog d = dialog();
		if (d != null) {
			out.append("== dialog ==\n");
			dump(d.getWindow().getDecorView(), 0, out);
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (Toast t : toasts.subList(Math.min(toastsSeen, toasts.size()), toasts.size())) {
			Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
			out.append("toast: \"").append(text != null ? text : texts(t.getView()).trim()).append("\"\n");
		}
		for (Intent i : handedOut.subList(Math.min(handedSeen, handedOut.size()), handedOut.size())) {
			out.append("handed out: ").append(describe(i)).append('\n');
		}
		if (stopped != null) {
			out.append("! The app stopped: ").append(stopped).append('\n');
		}
		return out.append(PushService.shade()).toString();
	}

	/** A new command begins: the screen shows the toasts, hand-outs and a stop from here on. */
	public void mark() {
		toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		handedSeen = handedOut.size();
		stopped = null;
	}

	/** An intent handed to another app: its action, data, type and the file it carries (and the one it wraps). */
	static String describe(Intent i) {
		String s = i.getAction() + (i.getData() != null ? " data=" + i.getData() : "") + (i.getType() != null ? " type=" + i.getType() : "");
		Object file = i.getExtras() != null ? i.getExtras().get(Intent.EXTRA_STREAM) : null;
		Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
		return s + (file != null ? " file=" + file : "") + (inner != null ? " for " + describe(inner) : "");
	}

	private void dump(View v, int depth, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		String line = null;
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			line = v.getClass().getSimpleName() + " (" + list.getCount() + " rows)";
			if (list instanceof Spinner) {
				line += " selected: " + list.getSelectedItem();
			}
		} else if (v instanceof android.webkit.WebView) {
			line = WebEngine.describe((android.webkit.WebView) v);
		} else if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			if (text.isEmpty() && t.getHint() != null) {
				text = "(" + t.getHint() + ")";
			}
			line = v.getClass().getSimpleName() + " \"" + text.replace("\n", "\\n") + "\"";
			if (v instanceof Checkable) {
				line += ((Checkable) v).isChecked() ? " [x]" : " [ ]";
			}
		}
		if (line != null || id != null) {
			if (line == null) {
				line = v.getClass().getSimpleName();
			}
			if (!v.isEnabled()) {
				line += " (disabled)";
			}
			out.append("  ".repeat(Math.min(depth, 12))).append(id != null ? id + ": " : "").append(line).append('\n');
		}
		if (v instanceof ViewGroup && !(v instanceof Spinner)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), depth + 1, out);
			}
		}
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	/** Draws the screen (and a dialog over it) into a PNG file; needs Robolectric's NATIVE graphics. */
	public void screenshot(File file) throws Exception {
		View root = top().getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 320), h = Math.max(root.getHeight(), 480);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

package com.raldarix.goutripservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.server.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a person would: starts the replacement back end, follows the activities
 * the app starts and finishes (with their results), types, taps and reads the screen. Used by the tests and
 * by AppStart, each as a JUnit rule.
 */
public class AppDriver extends ExternalResource {

	public BackendServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	@Override
	protected void before() throws Exception {
		server = BackendServer.start(0);
		Constant.INTERFACE_CONTINENT = "http://127.0.0.1:" + server.port();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Starts the activity that the intent names, above the current one. */
	public Activity launch(Intent intent) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		settle(300);
		return current();
	}

	/** Starts the manifest's launcher activity. */
	public Activity launchLauncher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		return launch(main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
	}

	public Activity launch(Class<? extends Activity> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper (and the clock) for about ms of real time, then follows started and finished activities. */
	public void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (current() != null) {
				scroll(current().getWindow().getDecorView());
			}
			sleep(20);
		} while (System.currentTimeMillis() < end);
		follow();
	}

	/** Settles until the condition holds, for at most 20 seconds. */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			settle(50);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Runs computeScroll as a drawn frame would (Robolectric draws none), so smooth scrolls (ViewPager) move on. */
	private static void scroll(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				scroll(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private void follow() {
		ShadowActivity.IntentForResult started;
		while (current() != null && (started = shadowOf(current()).getNextStartedActivityForResult()) != null) {
			launch(started.intent);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (!a.isFinishing()) {
				continue;
			}
			boolean top = i == stack.size() - 1;
			stack.remove(i).pause().stop().destroy();
			if (top && !stack.isEmpty()) {
				ShadowActivity finished = shadowOf(a);
				shadowOf(current()).receiveResult(a.getIntent(), finished.getResultCode(), finished.getResultIntent());
				stack.get(stack.size() - 1).restart().resume();
			}
		}
	}

	/** The views a person sees on top: a showing dialog, else a showing popup, else the current activity. */
	public View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			return popup.getContentView();
		}
		return current().getWindow().getDecorView();
	}

	/**
	 * The view named by its id's resource name (of several, the one shown), or else by its text: outside lists
	 * first, then in the shown rows of lists and grids.
	 */
	public View find(String name) {
		int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
		View v = id == 0 ? null : screen().findViewById(id);
		for (View shown : all(screen(), View.class)) {
			if (v != null && shown.getId() == id && shown.isShown()) {
				return shown;
			}
		}
		v = v != null ? v : findText(screen(), name, false);
		return v != null ? v : findText(screen(), name, true);
	}

	private static View findText(View v, String text, boolean inLists) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup && (!(v instanceof AdapterView) || inLists && v.isShown())) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text, inLists);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void click(String name) {
		View v = find(name);
		if (v == null) {
			throw new IllegalArgumentException("no view " + name + " on\n" + text());
		}
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (!v.hasOnClickListeners() && row.getParent() instanceof AdapterView) {
			// a text in a list's row: tap the row
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			tap(list, row, list.getPositionForView(row));
		} else {
			v.performClick();
			settle(300);
		}
	}

	/** Types the seeded member's phone and the password on the login screen and taps 登录. */
	public void login(String password) {
		type("et_phonenum", "13800138000");
		type("et_password", password);
		click("btn_login");
	}

	public void type(String name, String text) {
		((EditText) find(name)).setText(text);
	}

	/** Taps row position of the list or grid named (headers count as rows, as in the list itself). */
	public void item(String name, int position) {
		AdapterView<?> list = (AdapterView<?>) find(name);
		tap(list, row(list, position), position);
	}

	private void tap(AdapterView<?> list, View row, int position) {
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		}
		settle(300);
	}

	/** The row on screen, or else the row the adapter makes. */
	private static View row(AdapterView<?> list, int position) {
		int i = position - list.getFirstVisiblePosition();
		return i >= 0 && i < list.getChildCount() ? list.getChildAt(i) : list.getAdapter().getView(position, null, list);
	}

	/** A finger's tap at (x, y) pixels inside the view named, sent through the activity's window. */
	public void touch(String name, float x, float y) {
		int[] at = new int[2];
		find(name).getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			current().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
		}
		settle(300);
	}

	/** A finger pressed at y = from inside the view named, moved to y = to and lifted. */
	public void drag(String name, int from, int to) {
		View v = find(name);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int y = from; y != to; y += from < to ? 10 : -10) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
		settle(300);
	}

	/** Sets the date picker that is showing and taps its dialog's button with the given text. */
	public void date(int year, int month, int day, String button) {
		DatePicker picker = (DatePicker) all(screen(), DatePicker.class).get(0);
		picker.updateDate(year, month - 1, day);
		click(button);
	}

	public static List<View> all(View v, Class<?> type) {
		List<View> found = new ArrayList<>();
		if (type.isInstance(v)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of the TextView named. */
	public String text(String name) {
		return ((TextView) find(name)).getText().toString();
	}

	/** What the screen shows, a line a text: [field], <button>, lists row by row. */
	public String text() {
		StringBuilder sb = new StringBuilder();
		write(screen(), sb, "");
		return sb.toString();
	}

	private static void write(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			boolean field = v instanceof EditText;
			if (!t.isEmpty() || field) {
				String mark = v instanceof Checkable ? (((Checkable) v).isChecked() ? "(x) " : "( ) ") : "";
				sb.append(indent).append(mark).append(field ? "[" + t + "]" : v.isClickable() ? "<" + t + ">" : t);
				String hint = field && t.isEmpty() && ((TextView) v).getHint() != null ? " " + ((TextView) v).getHint() : "";
				sb.append(hint).append('\n');
			}
		} else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < Math.min(list.getAdapter().getCount(), 30); i++) {
				sb.append(indent).append("#").append(i).append('\n');
				write(row(list, i), sb, indent + "  ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				write(((ViewGroup) v).getChildAt(i), sb, indent);
			}
		} else if (v.getClass().getName().startsWith("com.raldarix") && v.getGlobalVisibleRect(new Rect())) {
			// a view that draws itself (the price calendar): the texts it draws
			StringBuilder drawn = new StringBuilder();
			v.draw(new Canvas() {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					drawn.append(drawn.length() > 0 ? " " : "").append(text);
				}
			});
			sb.append(indent).append(drawn).append('\n');
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

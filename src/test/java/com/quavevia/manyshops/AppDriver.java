package com.quavevia.manyshops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the main looper in real time (Volley answers and the app's own threads
 * arrive while it waits) and follows the activities the app starts, as a device would.
 */
public class AppDriver {

	/** Idles the main looper until the condition holds or the time runs out. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> done, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) return true;
				if (System.currentTimeMillis() > end) return false;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper for the given real time. */
	public static void run(long millis) {
		waitFor(() -> false, millis);
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Creates, starts and resumes the activity of the intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the app to start another activity and starts it. */
	public static Activity follow(long millis) {
		Intent[] next = new Intent[1];
		if (!waitFor(() -> (next[0] = nextStarted()) != null, millis)) return null;
		return start(next[0]);
	}

	/** The visible view tree: class, id name and text, one view a line. */
	public static String dump(View v) {
		StringBuilder sb = new StringBuilder();
		dump(v, 0, sb);
		return sb.toString();
	}

	private static void dump(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		for (int i = 0; i < depth; i++) sb.append("  ");
		sb.append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				sb.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) sb.append(" \"").append(t.getText()).append('"');
			else if (t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
		}
	}

	/** Finds the first visible view showing the text. */
	public static View findByText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findByText(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}
}

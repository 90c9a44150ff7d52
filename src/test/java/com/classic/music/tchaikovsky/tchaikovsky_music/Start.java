/*
 * Runs the app under Robolectric and prints what its main list shows. start builds the launcher
 * activity, runs its main looper, then builds MainActivity_ from the intent that activity started.
 * It passes each list row to texts, which flattens the row to one line.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: launches the manifest's launcher activity, lets
 * it hand over to MainActivity_ and prints the rows that MainActivity_ shows. Run it with
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class comes from the manifest's launch intent rather than a fixed name, so
		// a different launcher activity needs no change here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Moving the looper clock two seconds ahead runs tasks posted or delayed within that
		// window, such as the stub interstitial's failure callback, before the started intent is
		// read.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = main.findViewById(R.id.list);
		// getChildCount counts only rows the ListView has laid out, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println(texts(list.getChildAt(i), new StringBuilder()));
		}
	}

	/**
	 * Walks the tree depth first and joins the text of each visible TextView with " | ". For
	 * example, a row holding TextViews "A", a hidden "B" and "C" gives "A | C".
	 */
	static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}

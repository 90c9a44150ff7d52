/*
 * Checks that Splash, both offline and online with Robolectric's default network, ends by starting
 * MainActivity_ and finishing, after writing its default preferences and creating the catalogue
 * database. Offline, the handover happens exactly 2000 ms after creation. Online, it happens as
 * soon as the looper runs its pending work, with no time advanced.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void offlineHandsOverAfterItsWait() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.DISCONNECTED));
		// The timestamp is taken before setup, so the wait is measured from no later than Splash's
		// creation.
		long created = SystemClock.uptimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Advances to 1999 ms after that timestamp, one millisecond short of the handover.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The final millisecond reaches 2000 ms, and the handover runs.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertHandedOver(splash);
	}

	@Test
	public void onlineHandsOverWhenTheAdFailsToLoad() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(splash.getMainLooper()).idle();
		assertHandedOver(splash);
	}

	void assertHandedOver(Splash splash) {
		// Default values written by Splash; each read falls back to -1, so a missing key fails the
		// check.
		assertEquals(0, PreferenceDataCollector.readInteger(app, PreferenceDataCollector.RATECOUNT, -1, "userRate"));
		assertEquals(1, PreferenceDataCollector.readInteger(app, PreferenceDataCollector.GoogleOrAmazon, -1, "SETTING"));
		assertEquals(1, PreferenceDataCollector.readInteger(app, PreferenceDataCollector.AD, -1, "SETTING"));
		// The catalogue database must already exist at handover.
		assertTrue(app.getDatabasePath("catalogue.db").exists());
		assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

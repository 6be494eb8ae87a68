/*
 * Checks the splash screen's timing and analytics. Online, MainActivity starts only once five
 * seconds of main-looper time have passed, and a screen view hit is recorded. Offline, a toast
 * appears and neither a start nor a hit happens.
 */
package flashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.NLTAppAnalytics;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import nlt.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class FlashScreenTest {

	@Test
	public void onlineSendsTheScreenHitAndOpensMainAfterFiveSeconds() {
		FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
		// Four seconds is just short of the delay, so nothing may have started yet.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// In the Measurement Protocol, "t" is the hit type and "cd" the screen name.
		Map<String, String> hit = NLTAppAnalytics.tracker.hits.get(0);
		assertEquals("screenview", hit.get("t"));
		assertEquals("Sample Magazine Splash Screen", hit.get("cd"));
	}

	@Test
	public void offlineShowsTheToastAndStartsNothing() {
		Host.offline();
		FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
		// The full five seconds pass here, so the missing start is not a matter of timing.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals("No Internet Connection Detected. Please connect to a WIFI/3G/4G", ShadowToast.getTextOfLatestToast());
		// No screen view is sent while offline.
		assertTrue(NLTAppAnalytics.tracker.hits.isEmpty());
	}
}

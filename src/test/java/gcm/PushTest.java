/*
 * Drives GCM delivery inside Robolectric. A broadcast reaches GcmBroadcastReceiver, which starts
 * GCMNotificationIntentService under a wake lock, and the tests check the notification the service
 * posts. The third test follows registration from MainActivity through the settings switch against
 * the backend that Host provides. It polls with Host.waitFor because the HTTP calls finish on
 * other threads.
 */
package gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Switch;

import backend.BackendStandIn;

import com.talmelio.newlovetimes.R;

import nlt.MainActivity;
import nlt.NLTSettings;
import nlt.SearchPosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	Application app = RuntimeEnvironment.getApplication();

	/** Delivers a GCM broadcast as GCM does and lets the service that the receiver starts handle it. */
	Notification deliver(Intent message) {
		// The RECEIVE action, with the package as its category, is what routes this broadcast to
		// the receiver.
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
		// Idling the main looper runs the receiver's onReceive, which starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMNotificationIntentService.class.getName(), service.getComponent().getClassName());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// handleIntent runs the service's work synchronously. Its completeWakefulIntent releases
		// the lock that is checked next.
		Robolectric.buildIntentService(GCMNotificationIntentService.class, service).create().handleIntent();
		assertFalse(lock.isHeld());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// notifyID is the id the service posts under, so this lookup finds that notification.
		return shadowOf(notifications).getNotification(GCMNotificationIntentService.notifyID);
	}

	@Test
	public void aMessagePostsTheNotificationThatOpensMain() {
		Notification notification = deliver(new Intent().putExtra("m", "5"));
		assertEquals("Sample Magazine", shadowOf(notification).getContentTitle().toString());
		// The "m" extra, 5, appears in the text and is passed on as "msg" in the intent the
		// notification opens.
		assertEquals("You've missed 5 posts - check them out now!", shadowOf(notification).getContentText().toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("5", tap.getStringExtra("msg"));
	}

	@Test
	public void aSendErrorPassesItsTextAsTheMessage() {
		// A send_error message type yields a message that starts with "Send error: " and includes
		// the error extra.
		Notification notification = deliver(new Intent().putExtra("message_type", "send_error").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		String msg = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("msg");
		assertTrue(msg, msg.startsWith("Send error: ") && msg.contains("SERVICE_NOT_AVAILABLE"));
	}

	@Test
	public void mainRegistersOnceAndTheSettingsSwitchStopsAndRestarts() throws Exception {
		final BackendStandIn backend = Host.backend();
		final SharedPreferences prefs = app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity finds no stored id and registers. The wait ends once the backend holds the
		// id that was stored locally.
		assertTrue(Host.waitFor(() -> backend.regIds.contains(prefs.getString(SearchPosts.REG_ID, ""))));
		final String regId = prefs.getString(SearchPosts.REG_ID, "");

		NLTSettings settings = Robolectric.buildActivity(NLTSettings.class).setup().get();
		Switch notifications = (Switch) settings.findViewById(R.id.nlt_notifications_switch);
		// The stored id is what shows the switch as on.
		assertTrue(notifications.isChecked());
		notifications.setChecked(false);
		// The removal can be checked at once because stopNotifications commits it before
		// returning; the backend's removal needs a wait.
		assertFalse(prefs.contains(SearchPosts.REG_ID));
		assertTrue(Host.waitFor(() -> !backend.regIds.contains(regId)));

		notifications.setChecked(true);
		// The test expects registration to return the same id again and store it again.
		assertTrue(Host.waitFor(() -> backend.regIds.contains(regId) && regId.equals(prefs.getString(SearchPosts.REG_ID, ""))));
	}
}

package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendStandIn;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the backend stand-in, waiting on the app's replies, going offline. */
public final class Host {

	/** The backend stand-in, serving every path. */
	public static BackendStandIn backend() throws Exception {
		BackendStandIn backend = BackendStandIn.start();
		backend.failing.clear();
		return backend;
	}

	/** Runs the main looper until the condition holds, for at most 15 s; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(25);
		}
		return condition.call();
	}

	public static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}
}

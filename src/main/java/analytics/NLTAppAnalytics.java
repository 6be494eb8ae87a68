package analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: creates the shared analytics tracker before any activity starts, so every
 * screen can send its hits through NLTAppAnalytics.tracker.
 */
public class NLTAppAnalytics extends Application {

	// Tracking ID of your Google Analytics property
	public static final String TRACKING_ID = "YOUR_TRACKING_ID";

	public static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
	}
}

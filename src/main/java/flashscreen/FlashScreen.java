/*
 * Shows the splash layout and checks connectivity once. After a fixed delay it either records a
 * splash-screen view with the analytics tracker and opens MainActivity, or shows a toast asking
 * the user to connect. The connectivity result is taken when onCreate runs, not when the delayed
 * task fires.
 */
package flashscreen;

import analytics.NLTAppAnalytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.talmelio.newlovetimes.R;

import connectivity.ConnectionDetector;

import nlt.MainActivity;

public class FlashScreen extends Activity {
	
	NLTAppAnalytics analytics;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Kept final so the delayed Runnable can read it, which means a connection that appears
        // during the wait is not noticed.
        final Boolean isInternetPresent = cd.isConnectingToInternet();
		// The Handler is created on the main thread, so run() executes on the UI thread after 5 *
		// 1000 = 5000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isInternetPresent)
				{
					analytics = new NLTAppAnalytics();
		    		NLTAppAnalytics.tracker.setScreenName("Sample Magazine Splash Screen");
		    		NLTAppAnalytics.tracker.send(new HitBuilders.ScreenViewBuilder().build());
					startActivity(new Intent(FlashScreen.this, MainActivity.class));
					System.out.println("Internet Connection Exists... Continuing...");
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G", Toast.LENGTH_LONG).show();
    				System.out.println("No Internet Connection");
				}
			}
		}, 5 * 1000); // wait for 5 seconds

	}

}

/*
 * Keeps the push-notification switch in step with the GCM registration id stored in the
 * "UserDetails" preferences. Turning the switch on runs registerInBackground, which gets an id
 * from GCM off the main thread, stores it and posts it to the app server. Turning it off posts the
 * stored id to the stop URL and removes it. Both helpers are static and take a Context, so
 * MainActivity can start registration without this screen.
 */
package nlt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talmelio.newlovetimes.R;

import cz.msebera.android.httpclient.Header;

import gcm.ApplicationConstants;

import java.io.IOException;

/**
 * Settings: one switch for push notifications, on while a GCM registration id is stored. It also
 * holds the registration that MainActivity starts when no id is stored.
 */
public class NLTSettings extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.nlt_settings);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Switch notifications = (Switch) findViewById(R.id.nlt_notifications_switch);
		// The state is set before the listener is attached, so opening the screen starts neither a
		// registration nor a stop.
		notifications.setChecked(!TextUtils.isEmpty(getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString(SearchPosts.REG_ID, "")));
		notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					registerInBackground(getApplicationContext());
				} else {
					stopNotifications(getApplicationContext());
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	// Registers with GCM on a background thread, then keeps the id and sends it to the server
	static void registerInBackground(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// register blocks on the network, so it runs in doInBackground. An IOException
					// yields null.
					return GoogleCloudMessaging.getInstance(context).register(ApplicationConstants.GOOGLE_PROJ_ID);
				} catch (IOException ex) {
					System.out.println("GCM registration error: " + ex.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				// onPostExecute runs on the main thread. A null or empty id stores nothing and
				// sends nothing, and the switch stays as the user set it.
				if (!TextUtils.isEmpty(regId)) {
					// commit writes synchronously, so the id is stored before the post to the
					// server starts.
					context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString(SearchPosts.REG_ID, regId).commit();
					postRegId(ApplicationConstants.APP_SERVER_URL, regId);
				}
			}
		}.execute();
	}

	// Asks the server to stop notifications for this device and forgets the id
	static void stopNotifications(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// The id is read before it is removed. If none is stored, "" is sent.
		postRegId(ApplicationConstants.STOP_NOTIFICATION_URL, prefs.getString(SearchPosts.REG_ID, ""));
		// The local id is removed at once, whatever the server answers, so the switch and
		// MainActivity treat notifications as off immediately.
		prefs.edit().remove(SearchPosts.REG_ID).commit();
	}

	private static void postRegId(String url, String regId) {
		RequestParams params = new RequestParams();
		// The server receives the id under the same name as the preference key.
		params.put(SearchPosts.REG_ID, regId);
		// AsyncHttpClient answers on its callbacks later. Success needs no handling, and a failure
		// is only printed.
		new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("Registration id not sent: " + statusCode);
			}
		});
	}
}

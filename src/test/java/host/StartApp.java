package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talmelio.newlovetimes.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Host;

/**
 * The README's start command, not a test: runs the app in its host, Robolectric, with the backend
 * stand-in serving. It starts the launcher activity that the manifest names, follows it to the
 * screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("== started " + activity.getName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Host.backend();
		String app = RuntimeEnvironment.getApplication().getPackageName();
		Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		final Activity main = start(shadowOf(splash).getNextStartedActivity());
		Host.waitFor(() -> {
			ListView feed = (ListView) main.findViewById(R.id.nltfeed);
			return feed != null && feed.getAdapter() != null;
		});
		ListView feed = (ListView) main.findViewById(R.id.nltfeed);
		StringBuilder screen = new StringBuilder("== " + main.getClass().getName() + ": " + main.getActionBar().getSelectedTab().getText());
		for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
			android.view.View row = feed.getAdapter().getView(i, null, feed);
			screen.append("\n  ").append(((TextView) row.findViewById(R.id.nltposttitle)).getText())
					.append(" - ").append(((TextView) row.findViewById(R.id.nltpostauthor)).getText());
		}
		System.out.println(screen);
	}
}

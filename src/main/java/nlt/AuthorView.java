/*
 * Fills an author page from the launching intent's extras. The action bar title and the name view
 * both take "author_name", the bio is rendered through Html.fromHtml, and the avatar loads
 * asynchronously through the shared ImageLoader. The up button only goes back.
 */
package nlt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talmelio.newlovetimes.R;

/**
 * An author's page: avatar, name, role and bio from the extras "author_name", "author_role",
 * "author_bio" (which may hold HTML) and "author_avatar_url".
 */
public class AuthorView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated views pick it up.
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.author_view);
		Bundle extras = getIntent().getExtras();

		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
		getActionBar().setTitle(extras.getString("author_name"));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		((TextView) findViewById(R.id.author_name)).setText(extras.getString("author_name"));
		((TextView) findViewById(R.id.author_role)).setText(extras.getString("author_role"));
		((TextView) findViewById(R.id.author_bio)).setText(Html.fromHtml(String.valueOf(extras.getString("author_bio"))));

		// The loader must be initialised before displayImage is called. An empty avatar URL or a
		// failed load shows the launcher icon instead.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
		ImageLoader.getInstance().displayImage(extras.getString("author_avatar_url"), (ImageView) findViewById(R.id.author_avatar),
				new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_launcher)
						.showImageOnFail(R.drawable.ic_launcher)
						.build());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returning true marks every menu item as handled, not only home.
		return true;
	}
}

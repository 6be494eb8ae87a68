/*
 * Pages through one category's posts from a backend by POST. onCreate builds the list and, only
 * when a network is reported, loads the first page and installs the scroll listener. The listener
 * raises shown_post_limit and calls loadPosts, which sends category_id and shown_post_limit
 * through a fresh Volley queue and appends each returned post to PostsAdapter. Each adapter row
 * opens NLTWebView with that post's fields.
 */
package nlt;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talmelio.newlovetimes.R;

import connectivity.ConnectionDetector;

import database.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the posts of the category in the extras "category_post_id" and "category_name", ten at a
 * time. Scrolling to the bottom loads the next ten while fewer rows are shown than the category's
 * count, which CategoriesItem stores in SQLite.
 */
public class CategoryPosts extends Activity {

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_NLT_POST_FEED = "nlt_post_title";
	private static String url_get_category_posts = "http://www.app-backend.example/get-category-posts";

	ListView nltpostfeedlist;
	PostsAdapter nltfeedadapter;
	DisplayImageOptions options;
	/**
	 * Sent as "category_id" in every page request, and also used as the key for the stored post
	 * count.
	 */
	String category_id;
	/**
	 * Offset sent with each request. It grows by ten at each new bottom, so pages are requested at
	 * 0, 10, 20 and so on.
	 */
	Integer shown_post_limit = 0;
	/**
	 * Row count at the last bottom that triggered a load. It starts at 0 and keeps one bottom from
	 * loading twice while onScroll keeps firing; it is also the row the list scrolls to after a
	 * page arrives.
	 */
	private int preLast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.nltmain);
		Bundle bundle = getIntent().getExtras();
		category_id = bundle.getString("category_post_id");

		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
		actionbar.setTitle(bundle.getString("category_name"));
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);

		// The shared loader is configured before any row asks it for a thumbnail. The options
		// cache thumbnails in memory and show the launcher icon for an empty or failed URL.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.build();
		nltfeedadapter = new PostsAdapter();
		nltpostfeedlist = (ListView) findViewById(R.id.nltfeed);
		nltpostfeedlist.setAdapter(nltfeedadapter);

		// When offline, the scroll listener is never set, so this activity requests no page at all
		// and only the toast appears.
		if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			loadPosts();
			nltpostfeedlist.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// lastItem equals totalItemCount exactly when the last row is on screen.
					final int lastItem = firstVisibleItem + visibleItemCount;
					// Once per bottom position, and only while the category has posts not shown yet
					if (lastItem == totalItemCount && preLast != lastItem
							&& totalItemCount < new DatabaseHandler(getApplicationContext()).getTotalNumberOfPostsinACategory(category_id)) {
						// Example with a stored count of 25: at 10 rows, preLast becomes 10 and
						// the offset 10. At 20 rows, the offset becomes 20. If that page brings 5
						// rows, 25 < 25 fails and loading stops. A category with no stored count
						// reads as 0, so no second page is ever loaded.
						preLast = lastItem;
						shown_post_limit = shown_post_limit + 10;
						loadPosts();
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G", Toast.LENGTH_LONG).show();
		}
	}

	// Fetches the page at shown_post_limit and appends it, behind the loading dialog
	void loadPosts() {
		// The dialog can't be cancelled, so it covers the list until the reply or the error
		// arrives.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.nlt_logo);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.animated_logo)).getDrawable()).start();
		dialog.show();

		// one queue a page, stopped once the page is answered
		final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		StringRequest strRequest = new StringRequest(Request.Method.POST, url_get_category_posts, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				queue.stop();
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(response);
					JSONArray nltfeed = json.getJSONArray(TAG_NLT_POST_FEED);
					// Posts are added only when "success" is 1. A reply that lacks either key, or
					// isn't JSON, ends in the catch and adds nothing.
					if (json.getInt(TAG_SUCCESS) == 1) {
						for (int i = 0; i < nltfeed.length(); i++) {
							// ArrayAdapter notifies the list on each add, so the new rows appear
							// after those of earlier pages.
							nltfeedadapter.add(nltfeed.getJSONObject(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This check runs on every reply. An empty first page, or a failed parse with no
				// earlier rows, shows the toast.
				if (nltfeedadapter.isEmpty()) {
					Toast.makeText(getApplicationContext(), "No posts in this category yet", Toast.LENGTH_LONG).show();
				} else {
					// Keeps the reader at the row where the previous bottom was; on the first page
					// that is row 0.
					nltpostfeedlist.setSelection(preLast);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// An error only stops the queue and closes the dialog. preLast has already moved,
				// so the same bottom loads again only after the row count changes.
				queue.stop();
				dialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("category_id", category_id);
				params.put("shown_post_limit", shown_post_limit.toString());
				return params;
			}
		};
		// With caching off, each page goes to the network even when the parameters repeat.
		strRequest.setShouldCache(false);
		queue.add(strRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	private class PostsAdapter extends ArrayAdapter<JSONObject> {

		PostsAdapter() {
			// The adapter starts empty and is filled only by loadPosts.
			super(CategoryPosts.this, R.layout.nltcustomlistview);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew rather than taken from convertView, and its click listener
			// holds that row's post.
			View rowView = getLayoutInflater().inflate(R.layout.nltcustomlistview, parent, false);
			final JSONObject post = getItem(position);
			((TextView) rowView.findViewById(R.id.nltposttitle)).setText(Html.fromHtml(post.optString("post_title")));
			((TextView) rowView.findViewById(R.id.nltpostauthor)).setText(post.optString("post_author"));
			// optString gives "" for a missing key, so a post without a thumbnail shows the
			// launcher icon through options.
			ImageLoader.getInstance().displayImage(post.optString("post_thumbnail"), (ImageView) rowView.findViewById(R.id.nltpostthumbnail), options);

			// Opens the post with the extras that the feed's rows send
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CategoryPosts.this, NLTWebView.class);
					intent.putExtra("postslugname", post.optString("post_name"));
					// The title goes through Html.fromHtml(...).toString(), so the next screen
					// gets plain text without markup.
					intent.putExtra("posttitle", Html.fromHtml(post.optString("post_title")).toString());
					intent.putExtra("post_id", post.optString("post_id"));
					intent.putExtra("post_author", post.optString("post_author"));
					intent.putExtra("post_author_slug", post.optString("post_author_slug"));
					intent.putExtra("posted_date", post.optString("post_date"));
					intent.putExtra("post_thumb_url", post.optString("post_thumbnail"));
					startActivity(intent);
				}
			});
			return rowView;
		}
	}
}

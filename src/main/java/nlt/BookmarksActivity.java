/*
 * Lists the user's bookmarked posts. onCreate styles the action bar and checks connectivity once;
 * with no connection nothing else happens. With a connection it first forwards any search intent
 * to SearchPosts. It then runs an AsyncTask: doInBackground reads every bookmarked Cache row from
 * DatabaseHandler into parallel lists and arrays held in fields, while an animated logo dialog
 * covers the screen. onPostExecute binds those arrays to ListViewAdapter, where index i in each
 * array describes the same post. A tap on a row sends analytics hits and opens
 * NLTBookmarkedPostWebView with that post's details.
 */
package nlt;

import analytics.NLTAppAnalytics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.talmelio.newlovetimes.R;

import connectivity.ConnectionDetector;

import database.Cache;
import database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends Activity  
{
	
	ActionBar actionBar;
	Dialog dialog;
	/**
	 * Parallel lists filled in doInBackground with one entry per bookmarked post, in the order
	 * getAllBookmarkedPosts returns them; entry i of every list belongs to the same post.
	 */
	List<String> post_title_list = new ArrayList<String>();
	List<String> post_thumbnail_url_list = new ArrayList<String>();
	List<String> post_slug_list = new ArrayList<String>();
	List<String> post_author_list = new ArrayList<String>();
	List<String> post_id_list = new ArrayList<String>();
	List<String> post_author_slug_list = new ArrayList<String>();
	List<String> posted_date_list = new ArrayList<String>();
	List<String> post_content_list = new ArrayList<String>();
	
	/**
	 * Array copies of the lists, written on the background thread and read in onPostExecute; they
	 * stay null when there are no bookmarks.
	 */
	String[] post_title_arr;
    String[] post_thumbnail_url_arr;
    String[] post_slug_arr;
    String[] post_author_arr;
    String[] post_id_arr;
    String[] post_author_slug_arr;
    String[] posted_date_arr;
    String[] post_content_arr;
	
    ListView nltpostfeedlist;
    
    /**
     * Holds the last search query and stays empty unless the activity was started with
     * ACTION_SEARCH.
     */
    String query = "";
    
    NLTAppAnalytics analytics;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setTheme(R.style.CustomActionbartab);
        setContentView(R.layout.nltmain);
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Sampled once. Without a connection the AsyncTask never runs and the list is never
        // filled.
        final Boolean isInternetPresent = cd.isConnectingToInternet();
        actionBar = getActionBar();
        // Sets the action bar background to the hex colour #bf67be and hides the title in favour
        // of the inflated custom view.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        //Hide the logo or icon
        actionBar.setDisplayUseLogoEnabled(false);
        // Inflate the custom action bar view
       
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because setCustomView attaches it with the explicit layout
        // params below.
        final View v = inflater1.inflate(R.layout.actionbarcustomview, null);
        // Show the custom action bar view
        final ActionBar.LayoutParams params =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
        actionBar.setCustomView(v, params);
        
    	if(isInternetPresent)
        {
    		analytics = new NLTAppAnalytics();
    		
    		// Runs before loading; for a search intent it starts SearchPosts and finishes this
    		// activity.
    		handleSearchIntent(getIntent());
    		
    		// Runs once per onCreate, and its callbacks share data only through the activity's
    		// fields.
    		new AsyncTask<String, String, String>() {

    			@Override
    			protected void onPreExecute() {
    				super.onPreExecute();
					System.out.println("BookmarksActivity onPreExecute");
    				// A non-cancelable, title-less dialog with a transparent background, so only
    				// the animated logo shows and the user cannot dismiss it before onPostExecute
    				// does.
    				dialog = new Dialog(BookmarksActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					
					dialog.setContentView(R.layout.nlt_logo);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					ImageView animatedlogo = (ImageView)dialog.findViewById(R.id.animated_logo);
		            // Assumes the drawable of the animated_logo ImageView is an AnimationDrawable;
		            // the cast fails otherwise.
		            final AnimationDrawable animation = (AnimationDrawable) animatedlogo.getDrawable();
		            // The animation starts from onShow, that is, once the dialog is on screen.
		            dialog.setOnShowListener(new DialogInterface.OnShowListener() 
		            {
		                @Override
		                public void onShow(DialogInterface dialog) 
		                {
		                    animation.start();
		                }
		            });
		            dialog.show();
    			}
    			
    			@Override
				protected void onPostExecute(String s) 
    			{
    				super.onPostExecute(s);
    				// onPostExecute already runs on the UI thread, so runOnUiThread executes this
    				// Runnable immediately, before dialog.dismiss() below.
    				runOnUiThread(new Runnable() 
    		        {
		        		public void run()
		        		{
		        			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		        			// Re-reads the count on the UI thread. A zero count matches the case
		        			// where doInBackground left the arrays null, so the adapter is built
		        			// only when the arrays were filled.
		        			if(db.getTotalNumberOfBookmarkedPosts() != 0)
				        	{
		        				//Create the list view of posts
		    			    	nltpostfeedlist = (ListView) findViewById(R.id.nltfeed);
		    			    	// The argument order matters, because the adapter indexes every
		    			    	// array by the same row position.
		    			    	final ListViewAdapter nltfeedadapter = new ListViewAdapter(getApplicationContext(), post_title_arr, post_thumbnail_url_arr, post_slug_arr, post_author_arr, post_id_arr, post_author_slug_arr, posted_date_arr);
		    			    	nltpostfeedlist.setAdapter(nltfeedadapter);
				        	}
				        	else
				        	{
				        		Toast.makeText(getApplicationContext(), "No Bookmarked Posts Available", Toast.LENGTH_LONG).show();
				        	}
		        		}
		        	});
    				
    				// Dismissed whether or not any bookmarks were found.
    				dialog.dismiss();
				}

				@Override
				protected String doInBackground(String... params) 
				{
					System.out.println("BookmarksActivity DoInBackground");
					
					DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					// With zero bookmarks the copy is skipped and the method returns null, leaving
					// every array null.
					int limit = db.getTotalNumberOfBookmarkedPosts();
		            
		            if(limit != 0)
		            {
		            	System.out.println("BookmarksActivity BookmarkedPosts not 0");
		            	
			        	List<Cache> cacheList = db.getAllBookmarkedPosts();	        	
			        			            
			            // For example, with three bookmarks cacheList has size 3, cache_arr gets
			            // three slots, and the loop appends three entries to each of the eight
			            // lists.
			            Cache[] cache_arr = new Cache[cacheList.size()];
			            cache_arr = cacheList.toArray(cache_arr);
			            
			            for(int j=0; j < cache_arr.length; j++)
			            {
			            	post_title_list.add(cache_arr[j].getPostTitle());
			            	post_thumbnail_url_list.add(cache_arr[j].getPostThumbnail());
			            	post_slug_list.add(cache_arr[j].getPostSlug());
			            	post_author_list.add(cache_arr[j].getPostAuthorName());
			            	post_id_list.add(cache_arr[j].getPostId());
			            	post_author_slug_list.add(cache_arr[j].getPostAuthorSlug());
			            	post_content_list.add(cache_arr[j].getPostContent());
			            	posted_date_list.add(cache_arr[j].getPostDate());
			            		
			            	System.out.println("BookmarksActivity Post Date " + cache_arr[j].getPostDate());
			            }
			            
			            // Each array is sized from its own list. All the lists grew together in
			            // the loop above, so all the arrays have the same length.
			            post_title_arr = post_title_list.toArray(new String[post_title_list.size()]);
			            post_thumbnail_url_arr = post_thumbnail_url_list.toArray(new String[post_thumbnail_url_list.size()]);
			            post_slug_arr = post_slug_list.toArray(new String[post_slug_list.size()]);
			            post_author_arr = post_author_list.toArray(new String[post_author_list.size()]);
			            post_id_arr = post_id_list.toArray(new String[post_id_list.size()]);
			            post_author_slug_arr = post_author_slug_list.toArray(new String[post_author_slug_list.size()]);
			            post_content_arr = post_content_list.toArray(new String[post_content_list.size()]);
			            posted_date_arr = posted_date_list.toArray(new String[posted_date_list.size()]);
		            }	
					
					// The return value carries nothing; results travel through the fields.
					return null;
				}
			}.execute();
        }
    }
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.nlt_main_menu, menu);
		
		SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView =
				      (SearchView) menu.findItem(R.id.nlt_search_posts).getActionView();
		
		// The search text field and search button are framework views whose ids are not in the
		// public R class, so they are looked up by name at runtime and restyled in white.
		int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
		int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView v = (ImageView) searchView.findViewById(searchImgId);
		v.setImageResource(R.drawable.search_icon_white);
		EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
		searchEditText.setTextColor(Color.WHITE);
		searchEditText.setHintTextColor(Color.WHITE);
		
		searchView.setSearchableInfo(
		    searchManager.getSearchableInfo(getComponentName()));
		// The SearchView stays hidden; a tap on the search menu item goes through
		// onMenuItemSelected, which calls onSearchRequested.
		searchView.setVisibility(View.GONE);
		
		return true;
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Every item, including unknown ids, ends in return true, so the selection is always
		// consumed here.
		int menuID = item.getItemId();
		switch (menuID) 
		{
			case android.R.id.home:
				// Home or up behaves like Back, and Back simply finishes this activity.
				onBackPressed();
				break;
				
			case R.id.nlt_search_posts:
				onSearchRequested();
				break;
				
			case R.id.nlt_bookmarks:
				// Opens another bookmarks screen on top of this one.
				startActivity(new Intent(this, BookmarksActivity.class));
				break;
				
			case R.id.nlt_settings:
				startActivity(new Intent(this, NLTSettings.class));
				break;
			
			default:
				break;
		}
		
		return true;
	}
	
	@Override
    public void onBackPressed(){
		finish();
	}
	
	public void handleSearchIntent(Intent intent){
		  // Only ACTION_SEARCH intents are handled; any other intent returns without effect.
		  if (Intent.ACTION_SEARCH.equals(intent.getAction())) 
		  {
			  query = intent.getStringExtra(SearchManager.QUERY);
			  System.out.println("Search Query  "+query);
			  Intent newIntent = new Intent(getApplicationContext(), SearchPosts.class);
			  newIntent.putExtra("searchkey", query);
			  startActivity(newIntent);
			  // Finishing removes this screen from the back stack, so Back from the search results
			  // does not come back here.
			  finish();
		  }
		}
	
	// LIST ADAPTER CLASS
	
	private class ListViewAdapter extends ArrayAdapter<String> 
	{
		 /**
		  * References to the activity's arrays; one position selects the same post in each.
		  */
		 private Context context;
		 private final String[] posttitle;
		 private final String[] postthumbnailurl;
		 private final String[] postslug;
		 private final String[] post_authorname;
		 private final String[] postid;
		 private final String[] postauthorslug;
		 private final String[] postpublisheddate;

		 public ListViewAdapter(Context context, String[] post_title_array, String[] post_thumbnail_url_array, String[] post_slug_array, String[] author_name, String[] postid_array, String[] postauthorslug_array, String[] posteddate_array) 
		 {
			 // The superclass gets the title array, so getCount() equals the number of titles and
			 // bounds every position used in getView.
			 super(context, R.layout.nltcustomlistview, post_title_array);
			 this.context = context;
			 this.posttitle = post_title_array;
			 this.postthumbnailurl = post_thumbnail_url_array;
			 this.postslug = post_slug_array;
			 this.post_authorname = author_name;
			 this.postid = postid_array;
			 this.postauthorslug = postauthorslug_array;
			 this.postpublisheddate = posteddate_array;
		 }

	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) 
	 {
		//CHECK INTERNET CONNECTION  
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            // Connectivity is sampled when the row is bound, and that value is reused when the row
            // is tapped later.
            final Boolean isInternetPresent = cd.isConnectingToInternet();
            
        // 1. Create inflater 
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        
        View rowView = inflater.inflate(R.layout.nltcustomlistview, parent, false);            				   
        
        final TextView title = (TextView) rowView.findViewById(R.id.nltposttitle);
        ImageView thumbnail = (ImageView) rowView.findViewById(R.id.nltpostthumbnail);
        TextView authorname = (TextView) rowView.findViewById(R.id.nltpostauthor);
        
        /* CREATE NEW Universal Image Loader */
        
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        
        // Initialize ImageLoader with configuration.
        
        ImageLoader.getInstance().init(config);
        
         final ImageLoader imageLoader = ImageLoader.getInstance();
        
        // Empty or failed thumbnail URLs show the launcher icon. Loading starts after a 1000 ms
        // delay, and decoded bitmaps are cached in memory.
        DisplayImageOptions options =new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_launcher)
        .showImageOnFail(R.drawable.ic_launcher)
        .resetViewBeforeLoading(false)  // default
        .delayBeforeLoading(1000)
        .cacheInMemory(true)
        .considerExifParams(false) // default
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default
        .bitmapConfig(Bitmap.Config.ARGB_8888) // default
        .displayer(new SimpleBitmapDisplayer()) // default
        .handler(new Handler())
        .build();
        
        /* FETCH DATA INTO THE VIEW FROM ARRAY */
       
        imageLoader.displayImage(postthumbnailurl[position], thumbnail, options);
        
        // Titles are rendered through Html.fromHtml, and titleofpost below keeps the same title as
        // plain text for the intent extra.
        title.setText(Html.fromHtml(posttitle[position]));
        authorname.setText(post_authorname[position]);
        
        // Copied into finals so the click listener uses this row's post, not whatever position the
        // adapter binds next.
        final String postslugname = postslug[position];
        final String titleofpost = Html.fromHtml(posttitle[position]).toString();
        final String idofpost = postid[position];
        final String authorofpost = post_authorname[position];
        final String authorslugofpost = postauthorslug[position];
        final String dateofpost = postpublisheddate[position];
        final String thumbnailurlofpost = postthumbnailurl[position];
        
        rowView.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		// An offline tap only shows a toast; the web view is not opened.
        		if(isInternetPresent)
            	{
            		// Records a tap event labelled with the post slug, then sends a screen view
            		// under the screen name set here.
            		NLTAppAnalytics.tracker.setScreenName("Bookmarked Stories");
            		NLTAppAnalytics.tracker.send(new HitBuilders.EventBuilder()
            	    .setCategory("Tap Event")
            	    .setAction("tap")
            	    .setLabel(postslugname)
            	    .build());
            		NLTAppAnalytics.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        			// Hands over all seven details of the tapped post as string extras.
        			Intent intent = new Intent(getApplicationContext(), NLTBookmarkedPostWebView.class);
    	        	intent.putExtra("postslugname", postslugname);
    	        	intent.putExtra("posttitle", titleofpost);
    	        	intent.putExtra("post_id", idofpost);
    	        	intent.putExtra("post_author", authorofpost);
    	        	intent.putExtra("post_author_slug", authorslugofpost);
    	        	intent.putExtra("posted_date", dateofpost);
    	        	intent.putExtra("post_thumb_url", thumbnailurlofpost);
    	        	startActivity(intent);
            	}
            	else
            	{
            		Toast.makeText(getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G", Toast.LENGTH_LONG).show();
    				System.out.println("No Internet Connection");
            	}
        	}
        });
        
      //5. return rowView
      return rowView;
	}
 }
}

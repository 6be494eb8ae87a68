package nlt;

import analytics.NLTAppAnalytics;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonparser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the post feed. On start it asks the server for the total post count. If that count equals
 * the one stored in SQLite, it lists the cached posts. Otherwise it fetches the latest posts,
 * replaces the cache and stores the new count. Reaching the bottom of the list fetches more posts
 * using an offset.
 */
public class MainFragment extends Fragment {
	ListView nltpostfeedlist;
	/**
	 * These are parallel arrays: index i in each one describes the same post, so all seven must
	 * stay the same length and order. They are rebuilt from the lists below after every load.
	 */
	String[] post_title_arr,post_thumbnail_url_arr,post_slug_arr,post_id_arr,post_author_arr,post_author_slug_arr,posted_date_arr;
	/**
	 * Holds the item count at which the last page load was triggered. It stops a second load from
	 * starting while the list stays at the same bottom position.
	 */
	private int preLast;
	NLTAppAnalytics analytics;
	CustomDialogFragment dialog;
	JSONParser jParser = new JSONParser();
	JSONArray nltfeed = null;
	String post_title = "", post_thumbnail_url = "", post_slug = "", post_author = "", post_id = "", post_author_slug = ""; 
	String posted_date = "";
	View rootView;
	/**
	 * These lists only grow. Each response appends to them, so the cached or first page comes
	 * first and later pages follow in arrival order.
	 */
	List<String> post_title_list = new ArrayList<String>();
	List<String> post_thumbnail_url_list = new ArrayList<String>();
	List<String> post_slug_list = new ArrayList<String>();
	List<String> post_author_list = new ArrayList<String>();
	List<String> post_id_list = new ArrayList<String>();
	List<String> post_author_slug_list = new ArrayList<String>();
	List<String> posted_date_list = new ArrayList<String>();
	/**
	 * Offset sent with scroll requests. It grows by 10 per load, so the first bottom reach sends
	 * 10 and the second sends 20.
	 */
	Integer shown_post_limit = 0;
	/**
	 * Stays at its previous value, 0 at first, when the count response fails to parse or success
	 * is not 1.
	 */
	Integer totalnumberofposts = 0;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_NLT_POST_FEED = "nlt_post_title";
	private static final String TAG_NLT_TOTAL_NUMBER_OF_POSTS = "number_of_posts";
	
	private static String url_get_post_title = "http://www.feed-site.example/mobile";
	private static String url_get_total_number_of_posts = "http://www.feed-site.example/get_number_of_posts.php";

	
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {  
	    super.onCreate(savedInstanceState);
	    rootView = inflater.inflate(R.layout.nltmain, container, false);
	    // A loading dialog restored with the activity belongs to a load that is gone: it is closed
	    DialogFragment restored = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
	    if (restored != null) restored.dismiss();
	  ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
	    
	    // get Internet status
	   Boolean isInternetPresent = cd.isConnectingToInternet();
	   
	   if (isInternetPresent) {
		   
		   analytics = new NLTAppAnalytics();
		   
		    dialog = new CustomDialogFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			dialog.setCancelable(false);
			// The dialog cannot be cancelled by the user. Only the delayed runnables, the error
			// listeners and a failed feed or page below dismiss it.
			dialog.show(ft, "dialog");
	     			
			RequestQueue queue_1 = Volley.newRequestQueue(getActivity().getApplicationContext());
			queue_1.start();
			
			 // The feed request is only created and queued inside this response, so the count is
			 // always known before the decision between cache and network.
			 StringRequest totalnumberofpostsRequest = new StringRequest(Request.Method.POST,url_get_total_number_of_posts,
			    	new Response.Listener<String>() {
				        @Override
				        public void onResponse(String response) {
				    		// response
				    		queue_1.stop();
				    		// The screen was left while the request was out
				    		if (getActivity() == null) return;
				    		System.out.println("Response StringRequest "+response);
				    		try {
				    			JSONObject json = new JSONObject(response);
				    			// Checking for SUCCESS TAG
					            int success = json.getInt(TAG_SUCCESS);
					            if(success == 1)
					            {totalnumberofposts = json.getInt(TAG_NLT_TOTAL_NUMBER_OF_POSTS);}
						        } 
						        catch (Exception e) {}
					            // The cache is trusted only when the server count equals the
					            // stored count. The stored count is written only after a network
					            // feed load.
					            if(totalnumberofposts == new DatabaseHandler(getActivity().getApplicationContext()).getTotalNumberOfPosts()) {
					            	//Reading all the cached posts stored in SQLite
					            	List<Cache> cacheList = new DatabaseHandler(getActivity().getApplicationContext()).getAllCachedPosts();
					            	
					            	//Cache Array List converted to Cache Array
					            	Cache[] cache_arr = cacheList.toArray(new Cache[cacheList.size()]);
					            	// Cached rows are read in the order the database returns them,
					            	// and that order becomes the list order.
					            	for (int j = 0; j < cache_arr.length; j++)
					            	{
					            		//Adding Post title, Thumbnail URL, Slug, Author Name to array list
					            		post_title_list.add(cache_arr[j].getPostTitle());
						            	post_thumbnail_url_list.add(cache_arr[j].getPostThumbnail());
						            	post_slug_list.add(cache_arr[j].getPostSlug());
						            	post_author_list.add(cache_arr[j].getPostAuthorName());
						            	post_id_list.add(cache_arr[j].getPostId());
						            	post_author_slug_list.add(cache_arr[j].getPostAuthorSlug());
						            	posted_date_list.add(cache_arr[j].getPostDate());	
					            	}
					            	
					            	//Array List converted to arrays for Post Title, Thumbnail URL, Slug, Author Name
					            	post_title_arr = post_title_list.toArray(new String[post_title_list.size()]);
					            	post_thumbnail_url_arr = post_thumbnail_url_list.toArray(new String[post_thumbnail_url_list.size()]);
					            	post_slug_arr = post_slug_list.toArray(new String[post_slug_list.size()]);
					            	post_author_arr = post_author_list.toArray(new String[post_author_list.size()]);
					            	post_id_arr = post_id_list.toArray(new String[post_id_list.size()]);
					            	post_author_slug_arr = post_author_slug_list.toArray(new String[post_author_slug_list.size()]);
					            	posted_date_arr = posted_date_list.toArray(new String[posted_date_list.size()]);
					            						            	
					                // Calling Adapter helper class for sending the array data to nltcustomlistview.xml
					            	nltpostfeedlist = (ListView) getActivity().findViewById(R.id.nltfeed);
					            	ListViewAdapter nltfeedadapter = new ListViewAdapter(getActivity().getApplicationContext(), post_title_arr, post_thumbnail_url_arr, post_slug_arr, post_author_arr, post_id_arr, post_author_slug_arr, posted_date_arr);
					            	//Binding array data from nltfeedadapter to nltfeedview
					            	nltpostfeedlist.setAdapter(nltfeedadapter);
					            	// Registered only after the adapter is set, so the first
					            	// scroll callback already sees the full cached list.
					            	onnltpostlistscroll();
					               
					            	// The dialog closes 4000 ms after the list is bound, whether
					            	// or not the thumbnails have loaded.
					            	Handler handler = new Handler();
					            	// the dialog of this load, not of one started since
					            	final CustomDialogFragment loading = dialog;
					        		handler.postDelayed(new Runnable() {
					              	  @Override public void run() {
					              	    // Hide the loading dialog after 4s
					              	    loading.dismiss();
					              	  	}
					              	}, 4000);
					            	
					            }
					            else
					            {
				    		//Fetch latest posts when the cached total number is not equal to current total number of posts from Rest API
				    		RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
				    		
				    		//Getting latest posts from Rest API
				    	     StringRequest nltfeedRequest = new StringRequest(Request.Method.POST,url_get_post_title,
				    	    	new Response.Listener<String>() {
						        @Override
						        public void onResponse(String response) {
						    		// response
						    		queue.stop();
						    		if (getActivity() == null) return;
						    		System.out.println("Response StringRequest "+response);
						    		try {
						    			JSONObject json = new JSONObject(response);
						    			// Getting JSON Array
							            nltfeed = json.getJSONArray(TAG_NLT_POST_FEED);
							            
							            // Checking for SUCCESS TAG
							            int success = json.getInt(TAG_SUCCESS);
							            // The old cache is deleted only when success is 1. The new
							            // rows are then written one by one inside the loop.
							            if(success == 1)
							            {
							            	//Creating instance of SQLite Database
						            		DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext()); 
						            		
						            		//Deleting all previously cached posts from SQLite
						            		db.deleteAllcachedPosts();
						            		
							            	// Each item needs all seven keys. getString throws on
							            	// a missing one, which ends the loop at that item, and
							            	// the exception is caught below.
							            	for(int i = 0; i < nltfeed.length(); i++){
							    				JSONObject getnltitems = nltfeed.getJSONObject(i);
							    				// Storing latest posts within variables
							    				post_title = getnltitems.getString("post_title");
							    				post_thumbnail_url = getnltitems.getString("post_thumbnail");
							    				post_slug = getnltitems.getString("post_name");
							    				post_author = getnltitems.getString("post_author");
							    				post_id = getnltitems.getString("post_id");
							    				post_author_slug = getnltitems.getString("post_author_slug");
							    				posted_date = getnltitems.getString("post_date");
							    				
							    				//Adding latest posts to SQLite
							    				db.addCache(new Cache(post_id, post_title, post_thumbnail_url, post_slug, post_author, post_author_slug, posted_date));
							    				
							    				//Storing posts to arraylist
							    				post_title_list.add(post_title);
							    				post_thumbnail_url_list.add(post_thumbnail_url);
							    				post_slug_list.add(post_slug);
							    				post_author_list.add(post_author);
							    				post_id_list.add(post_id);
							    				post_author_slug_list.add(post_author_slug);
							    				posted_date_list.add(posted_date);
							    			}
							            	
							            	//Storing array list to array
							            	post_title_arr = post_title_list.toArray(new String[post_title_list.size()]);
							            	post_thumbnail_url_arr = post_thumbnail_url_list.toArray(new String[post_thumbnail_url_list.size()]);
							            	post_slug_arr = post_slug_list.toArray(new String[post_slug_list.size()]);
							            	post_author_arr = post_author_list.toArray(new String[post_author_list.size()]);
							            	post_id_arr = post_id_list.toArray(new String[post_id_list.size()]);
							            	post_author_slug_arr = post_author_slug_list.toArray(new String[post_author_slug_list.size()]);
							            	posted_date_arr = posted_date_list.toArray(new String[posted_date_list.size()]);
	
							            }
						    		  } catch (Exception e) {}
						    		  // The arrays are built only from a whole feed. A feed that failed, or that the
						    		  // server refused, lists nothing: the dialog closes and no count is stored, so the
						    		  // next start fetches the feed again.
						    		  if (post_title_arr == null) {
						    			  dialog.dismiss();
						    			  new DatabaseHandler(getActivity().getApplicationContext()).deleteTotalNumberOfPosts();
						    			  return;
						    		  }
	
							            // Calling Adapter helper class for sending the array data to nltcustomlistview.xml
							            nltpostfeedlist = (ListView) getActivity().findViewById(R.id.nltfeed);
							            ListViewAdapter nltfeedadapter = new ListViewAdapter(getActivity().getApplicationContext(), post_title_arr, post_thumbnail_url_arr, post_slug_arr, post_author_arr, post_id_arr, post_author_slug_arr, posted_date_arr);
							            //Binding array data from nltfeedadapter to nltfeedview
							            nltpostfeedlist.setAdapter(nltfeedadapter);
							         
							            // The stored count is replaced after every feed that is listed.
							            // The next start compares the server count against this
							            // value.
							            DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext()); 
					            		
					            		//Deleting total number of posts from SQLite
							            db.deleteTotalNumberOfPosts();
							            
							            //Adding total number of posts to SQLite
							            db.insertTotalPostsCount(new Cache(totalnumberofposts));
							            
							            onnltpostlistscroll();
							            
							            Handler handler = new Handler();
							            // the dialog of this load, not of one started since
							            final CustomDialogFragment loading = dialog;
					            		handler.postDelayed(new Runnable() {
					              	  @Override public void run() {
					              	    // Hide the loading dialog after 4s
					              	    loading.dismiss();
					              	  	}
					              	}, 4000);

				        }
				    },new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				    		// error
				        	queue.stop();
				        	dialog.dismiss();
				    		}
				    	}
				    )
				    	 {
				            @Override
				            protected Map<String, String> getParams() { 
				            	Map<String, String> params = new HashMap<String, String>();
				            	return params;
				            }				            
				            @Override
				            public Map<String, String> getHeaders() throws AuthFailureError {
				            	Map<String, String>  params = new HashMap<String, String>();  
				            	// The body is declared as form-encoded, which matches how Volley
				            	// encodes getParams.
				            	params.put("Content-Type","application/x-www-form-urlencoded");  
				            	return params;
				            	}  		            					    		
				            };
				            
							// Volley's response cache is bypassed, so every start fetches fresh
							// data.
							nltfeedRequest.setShouldCache(false);
				            // add the request object to the queue to be executed
				            queue.add(nltfeedRequest);
					            }
				         }
				     },new Response.ErrorListener() {
				         @Override
				         public void onErrorResponse(VolleyError error) {
				 			// error
				         	queue_1.stop();
				         	dialog.dismiss();
				     		}
				     	}
				     )
			    	 {
			            @Override
			            protected Map<String, String> getParams() { 
			            	Map<String, String> params = new HashMap<String, String>();
			            	return params;
			            	
			            }   
			            @Override
			            public Map<String, String> getHeaders() throws AuthFailureError {
			            	Map<String, String>  params = new HashMap<String, String>();  
			            	params.put("Content-Type","application/x-www-form-urlencoded");  
			            	return params;
			            	}  
			             };
			            // Caching is bypassed here too, so the count is always fetched fresh
			            // rather than replayed from the cache.
			            totalnumberofpostsRequest.setShouldCache(false);
			            // add the request object to the queue_1 to be executed
			            queue_1.add(totalnumberofpostsRequest);
				    	
		   } else {
	          // Internet connection is not present
			   //Displaying Toast when no Internet Present
		       Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G", Toast.LENGTH_LONG).show();
		       System.out.println("No Internet Connection");
	     }

	   return rootView;
  }
  
  
  public void onnltpostlistscroll() {
    	
    	 // The listener is attached to the list found through the activity. If the view is not
    	 // there yet, nothing is attached.
    	 nltpostfeedlist = (ListView)getActivity().findViewById(R.id.nltfeed);
         
    	  // Only attach the listener when the list view is found
    	if (nltpostfeedlist != null) {
    		
    	  //When user scrolls, check the position of list item
    	  nltpostfeedlist.setOnScrollListener(new AbsListView.OnScrollListener() {
    	 
    	    @Override
    	    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	 
    	    }
    	 
    	    @Override
    	    public void onScroll(AbsListView view, int firstVisibleItem,
    	        int visibleItemCount, int totalItemCount) {
    	      ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
    		    
    		    // get Internet status
    		   Boolean isInternetPresent = cd.isConnectingToInternet();
    		   
    		  // Make sure not already last item
    	      final int lastItem = firstVisibleItem + visibleItemCount;
    	      if(lastItem == totalItemCount) { 
    	        // The same bottom position fires onScroll many times. This check lets only the
    	        // first call through until the item count changes.
    	        if(preLast != lastItem){ 
    	          //to avoid multiple calls for last item
    	          System.out.println("On Scroll Bottom");
    	        
    	          // Connectivity is checked on every scroll callback. The toast shows only when a
    	          // new bottom is reached while offline.
    	          if (isInternetPresent) {
    	        	  
    	        	  // The offset grows only while the previous trigger point is within the
    	        	  // server total. For example, with a total of 25, preLast 20 raises the
    	        	  // offset and preLast 30 does not.
    	        	  if(preLast<=totalnumberofposts)shown_post_limit = shown_post_limit + 10;
    	        	  // This replaces the dialog field. A pending runnable dismisses the dialog of its own
    	        	  // load; an error listener dismisses whichever dialog the field refers to when it runs.
    	        	  dialog = new CustomDialogFragment();
    				  FragmentTransaction ft = getFragmentManager().beginTransaction();
    				  dialog.setCancelable(false);
    				  dialog.show(ft, "dialog");
    				  
    				  RequestQueue queue2 = Volley.newRequestQueue(getActivity().getApplicationContext());
    				  queue2.start();
    			
    				  //Getting paged posts from Nlt Rest API
    			     StringRequest nltfeedOnScrollRequest = new StringRequest(Request.Method.POST,url_get_post_title,
    			    	new Response.Listener<String>() {
					        @Override
					        public void onResponse(String response) {
					    		// response
					    		queue2.stop();
					    		if (getActivity() == null) return;
					    		System.out.println("Response StringRequest "+response);
					    		try {
					    			JSONObject json = new JSONObject(response);
					    			// Getting JSON Array
						            nltfeed = json.getJSONArray(TAG_NLT_POST_FEED);
						            
						            // Checking for SUCCESS TAG
						            int success = json.getInt(TAG_SUCCESS);
						            // Rows are appended only when success is 1. In either case the
						            // adapter below is rebuilt from the full lists.
						            if(success == 1){
						            for(int i = 0; i < nltfeed.length(); i++){
						    				JSONObject getnltitems = nltfeed.getJSONObject(i);
						    				// Storing latest # of posts within variables
						    				post_title = getnltitems.getString("post_title");
						    				post_thumbnail_url = getnltitems.getString("post_thumbnail");
						    				post_slug = getnltitems.getString("post_name");
						    				post_author = getnltitems.getString("post_author");
						    				post_id = getnltitems.getString("post_id");
						    				post_author_slug = getnltitems.getString("post_author_slug");
						    				posted_date = getnltitems.getString("post_date");
						    				
						    				//Storing posts to arraylist
						    				post_title_list.add(post_title);
						    				post_thumbnail_url_list.add(post_thumbnail_url);
						    				post_slug_list.add(post_slug);
						    				post_author_list.add(post_author);
						    				post_id_list.add(post_id);
						    				post_author_slug_list.add(post_author_slug);
						    				posted_date_list.add(posted_date);
						    			}
						            
						            //Storing array list to array
						            post_title_arr = post_title_list.toArray(new String[post_title_list.size()]);
						            post_thumbnail_url_arr = post_thumbnail_url_list.toArray(new String[post_thumbnail_url_list.size()]);
						            post_slug_arr = post_slug_list.toArray(new String[post_slug_list.size()]);
						            post_author_arr = post_author_list.toArray(new String[post_author_list.size()]);
						            post_id_arr = post_id_list.toArray(new String[post_id_list.size()]);
						            post_author_slug_arr = post_author_slug_list.toArray(new String[post_author_slug_list.size()]);
						            posted_date_arr = posted_date_list.toArray(new String[posted_date_list.size()]);

						            }

						            // Calling Adapter helper class for sending the array data to nltcustomlistview.xml
						            nltpostfeedlist = (ListView) getActivity().findViewById(R.id.nltfeed);
						            ListViewAdapter nltfeedadapter = new ListViewAdapter(getActivity().getApplicationContext(), post_title_arr, post_thumbnail_url_arr, post_slug_arr, post_author_arr, post_id_arr, post_author_slug_arr, posted_date_arr);
						            //Binding array data from nltfeedadapter to nltfeedview
						            nltpostfeedlist.setAdapter(nltfeedadapter);
						            // preLast has already been set to the old item count by the
						            // time this runs. Selecting it scrolls to the first new row:
						            // with 10 rows before, rows 10 to 19 are appended and row 10
						            // moves to the top.
						            nltpostfeedlist.setSelection(preLast);
						            
						            Handler handler = new Handler();
						            // the dialog of this load, not of one started since
						            final CustomDialogFragment loading = dialog;
				            		handler.postDelayed(new Runnable() {
				              	  @Override public void run() {
				              	    // Hide the loading dialog after 4s
				              	    loading.dismiss();
				              	    
				              	    }
				              	}, 4000);

			        } catch (Exception e) {
			        	dialog.dismiss();
			        }
			}
			},new Response.ErrorListener() {
    	        @Override
    	        public void onErrorResponse(VolleyError error) {
    	    		// error
    	        	queue2.stop();
    	        	dialog.dismiss();
    	    		}
    	    	}
    	    )
    			 {
				            @Override
				            protected Map<String, String> getParams() { 
				            	Map<String, String> params = new HashMap<String, String>();
				            	// The offset is read when Volley builds the request body, so it
				            	// carries the value increased above.
				            	params.put("shown_post_limit", shown_post_limit.toString());
				            	return params;
				                }
				            @Override
				            public Map<String, String> getHeaders() throws AuthFailureError {
				            	Map<String, String>  params = new HashMap<String, String>();  
				            	params.put("Content-Type","application/x-www-form-urlencoded");  
				            	return params;
				            	}  
				             };
				             nltfeedOnScrollRequest.setShouldCache(false);
    			            // add the request object to the queue to be executed
    			            queue2.add(nltfeedOnScrollRequest);
    	        	  
    	        	  
    	        	  // This is set right after queuing. The response is delivered later on the
    	        	  // main thread, so it sees this new value.
    	        	  preLast = lastItem;
    	        }
    	        else
    	        {
    	        	//Displaying Toast when no Internet Present
    	           Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G", Toast.LENGTH_LONG).show();
    	           System.out.println("No Internet Connection");
    	        }
    	        }
    	     }
    	    }
    	  });
    	}

    }
    
	@Override
	  public void onResume(){  
		super.onResume();
	  }   
	
	private class ListViewAdapter extends ArrayAdapter<String> {
		
		private Context context;
		private final String[] posttitle;
		private final String[] postthumbnailurl;
		private final String[] postslug;
		private final String[] post_authorname;
		private final String[] postid;
		private final String[] postauthorslug;
		private final String[] postpublisheddate;

		public ListViewAdapter(Context context, String[] post_title_array, String[] post_thumbnail_url_array, String[] post_slug_array, String[] author_name, String[] postid_array, String[] postauthorslug_array, String[] posteddate_array) {
			// The row count comes from the title array, so every other array must be at least as
			// long.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Connectivity is captured when the row is built. A click uses that earlier state, not
			// the state at click time.
			ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
		    
		    // get Internet status
		   final Boolean isInternetPresent = cd.isConnectingToInternet();
		   
		   //Setting Custom List View's .XML file as the base view
		   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   View rowView = inflater.inflate(R.layout.nltcustomlistview, parent, false);
		   
		   TextView title = (TextView) rowView.findViewById(R.id.nltposttitle);
		   ImageView thumbnail = (ImageView) rowView.findViewById(R.id.nltpostthumbnail);
		   TextView authorname = (TextView) rowView.findViewById(R.id.nltpostauthor);
		   
		   //Loading thumbnail images to the Image View
		   //Image Loading Error/Failure will show the default NLT icon in the listview
		   
		    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext()).build();
		    ImageLoader.getInstance().init(config);
		    ImageLoader imageLoader = ImageLoader.getInstance();
		    DisplayImageOptions options = new DisplayImageOptions.Builder()
		      .showImageForEmptyUri(R.drawable.ic_launcher)
		      .showImageOnFail(R.drawable.ic_launcher)
		      .resetViewBeforeLoading(false)
		      .delayBeforeLoading(1000)
		      .cacheInMemory(true)
		      .considerExifParams(false)
		      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		      .bitmapConfig(Bitmap.Config.ARGB_8888)
		      .displayer(new SimpleBitmapDisplayer())
		      .handler(new Handler())
		      .build();
		    // An empty or failing thumbnail URL shows the launcher icon instead. Loading starts
		    // after a 1000 ms delay, and decoded images are kept in memory.
		    imageLoader.displayImage(postthumbnailurl[position], thumbnail, options);
		    
		    //Setting post title and author name on list item
		   title.setText(Html.fromHtml(posttitle[position]));
		   authorname.setText(post_authorname[position]);
		   
		   final String postslugname = postslug[position];
		   // The title is converted from HTML to plain text before it is passed on.
		   final String titleofpost = Html.fromHtml(posttitle[position]).toString();
		   final String idofpost = postid[position];
		   final String authorofpost = post_authorname[position];
		   final String authorslugofpost = postauthorslug[position];
		   final String dateofpost = postpublisheddate[position];
		   final String thumbnailurlofpost = postthumbnailurl[position];
		   
		   //Calling the Webview container activity when clicked above listitems
		   rowView.setOnClickListener(new View.OnClickListener() {	
			   @Override
	            public void onClick(View v) {  
				   
				   if (isInternetPresent) {
					   
					   // The tracker is a static field on NLTAppAnalytics, not the analytics
					   // instance. It sends a tap event labelled with the slug, then a screen
					   // view.
					   NLTAppAnalytics.tracker.setScreenName("Latest Stories");
						NLTAppAnalytics.tracker.send(new HitBuilders.EventBuilder().setCategory("Tap Event").setAction("tap").setLabel(postslugname).build());
						NLTAppAnalytics.tracker.send(new HitBuilders.ScreenViewBuilder().build());
						NLTAppAnalytics.tracker.enableExceptionReporting(false);
						
				        // Calling NLT Webview
						Intent intent = new Intent(getActivity().getApplicationContext(), NLTWebView.class);
						
						//Sending post slug to the NLT Webview Activity
						intent.putExtra("postslugname", postslugname);
						// Every field of the post goes along as an extra, so the web view activity
						// does not need to fetch any of them.
						intent.putExtra("posttitle", titleofpost);
						intent.putExtra("post_id", idofpost);
						intent.putExtra("post_author", authorofpost);
						intent.putExtra("post_author_slug", authorslugofpost);
						intent.putExtra("posted_date", dateofpost);
						intent.putExtra("post_thumb_url", thumbnailurlofpost);
						startActivity(intent); 
	            } else {
	                // Internet connection is not present
	            	//Displaying Toast when no Internet Present
	                 Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G", Toast.LENGTH_LONG).show();
	                 System.out.println("No Internet Connection");
	           }
			   }
			   });
			return rowView;
		}
	}
	
	  // Custom DialogFragment class
    @SuppressLint("ValidFragment")
	public static class CustomDialogFragment extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.nlt_logo, container, false);
            ImageView animatedlogo = (ImageView) v.findViewById(R.id.animated_logo);
            // The ImageView in nlt_logo must hold an AnimationDrawable, otherwise this cast
            // throws.
            AnimationDrawable animation = (AnimationDrawable) animatedlogo.getDrawable();
			animation.start();

            return v;
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Requested before the dialog shows any content. Together with the transparent
            // background, only the animated logo is visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Turns off back-key and outside-touch dismissal on the dialog itself, in addition to
            // the setCancelable call on the fragment.
            dialog.setCancelable(false);
            return dialog;
        }

        // The delayed runnables and the listeners may come after the screen was stopped or left:
        // the dialog then closes without saving its state, or is gone already.
        @Override
        public void dismiss() {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    }
}

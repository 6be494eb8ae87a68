/*
 * Shows the posts that match a search key passed in the launch intent, as a list that grows page
 * by page, and relaunches itself with that key when it receives a system search intent. onCreate
 * sends the key to two endpoints through one Volley queue. One reply gives the total match count,
 * kept in totalnumberofposts. The other gives a page of posts, whose fields are appended to seven
 * parallel lists, copied into arrays and shown through SearchListViewAdapter. Reaching the bottom
 * of the list repeats both requests with shown_post_limit raised by ten, and tapping a row opens
 * NLTWebView with that post's fields. Helpers for GCM registration, which store the id in
 * preferences and post it to a server, are also defined here.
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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.talmelio.newlovetimes.R;

import connectivity.ConnectionDetector;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonparser.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared by onCreate, the Volley listeners, the scroll listener and the row
 * adapters. The list-building code runs on the main thread, because Volley delivers responses
 * there and scroll callbacks come from the UI.
 */
public class SearchPosts extends Activity {

	JSONParser jParser = new JSONParser();
	
    /**
     * Holds the array from the latest results response; each page response overwrites it.
     */
    JSONArray nltfeed = null;
	
	/**
	 * Parallel arrays: index i in all seven describes the same post. They are rebuilt from the
	 * lists after every page, and each new adapter receives them.
	 */
	String[] post_title_arr;
	String[] post_thumbnail_url_arr;
	String[] post_slug_arr;
	String[] post_author_arr;
	String[] post_id_arr;
	String[] post_author_slug_arr;
	String[] posted_date_arr;
	
	/**
	 * The results endpoint takes form fields (searchkey, plus shown_post_limit for later pages).
	 * The count endpoint takes a JSON body holding searchkey.
	 */
	private static String url_get_post_title = "http://www.blogfeed.example/get-searched-posts";
	private static String url_get_total_number_of_posts = "http://www.blogfeed.example/get_number_of_posts_search.php";
	
	/**
	 * Rows or a count are read only when the response's success value equals 1.
	 */
	private static final String TAG_SUCCESS = "success"; 
	private static final String TAG_NLT_TOTAL_NUMBER_OF_POSTS = "number_of_posts";
	private static final String TAG_NLT_POST_FEED = "nlt_post_title";
	
	/**
	 * Last response from the count endpoint; the first-page and later-page count listeners both
	 * write it.
	 */
	JSONObject json1;
	
	/**
	 * Scratch values for the item being parsed; each loop pass overwrites them before appending
	 * them to the lists.
	 */
	String post_title = "";
	String post_thumbnail_url = "";
	String post_slug = "";
	String post_author ="";
	String post_id = "";
	String post_author_slug="";
	String posted_date="";
	
	/**
	 * These lists accumulate across pages and are never cleared within this activity, so each
	 * rebuilt adapter shows every row loaded so far. Each parsed item must add to all seven lists
	 * in the same pass so the indexes stay aligned.
	 */
	List<String> post_title_list = new ArrayList<String>();
	List<String> post_thumbnail_url_list = new ArrayList<String>();
	List<String> post_slug_list = new ArrayList<String>();
	List<String> post_author_list = new ArrayList<String>();
	List<String> post_id_list = new ArrayList<String>();
	List<String> post_author_slug_list = new ArrayList<String>();
	List<String> posted_date_list = new ArrayList<String>();
	
	ListView nltpostfeedlist;

	/**
	 * shown_post_limit is the offset sent with later pages; it starts at 0 and grows by 10 per
	 * bottom reach. totalnumberofposts stays 0 until a count response arrives with success 1.
	 */
	Integer shown_post_limit = 0;
	Integer totalnumberofposts = 0;
	
	/**
	 * bundle holds the launch intent's extras, read for the search key here, in the scroll
	 * listener and in row clicks. dialog is the loading dialog currently on screen; each page load
	 * replaces it.
	 */
	Bundle bundle;
	Dialog dialog;
	/** The one request queue of a search, for its first page and the next ones; stopped with the activity */
	RequestQueue queue;
	/**
	 * Form parameters shared by both GCM server posts; the registration id is put into them before
	 * each post.
	 */
	RequestParams params = new RequestParams();
	
	/**
	 * Key used both for the shared-preferences entry and for the form field sent to the server.
	 * regId is filled by the background registration.
	 */
	public static final String REG_ID = "regId";
	String regId = "";
	GoogleCloudMessaging gcmObj;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	NLTAppAnalytics analytics;
	
	/**
	 * preLast records the lastItem value at which the previous page load fired. Its start value of
	 * 0 keeps an empty list, where 0 == 0, from triggering a load.
	 */
	int success1 = 0;
	private int preLast;
	
	/**
	 * Builds the screen, then does all network work only when a connection is present at creation
	 * time. With no connection, the list stays empty and no queue is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.nltmain);
		// Connectivity is checked once here. The scroll listener later reuses this same result
		// instead of checking again.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		
		android.app.ActionBar actionbar = getActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#bf67be")));
        
        // Shows the up arrow; onMenuItemSelected maps the home id to a back press.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar .setHomeButtonEnabled(true);
        actionbar.setDisplayUseLogoEnabled(false);
        
		
		if(isInternetPresent)
		{
			analytics = new NLTAppAnalytics();
			
			bundle = getIntent().getExtras();
			// Untitled dialog with a transparent window, so only the animated logo from its layout
			// is visible while results load.
			dialog = new Dialog(SearchPosts.this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.nlt_logo);
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        ImageView animatedlogo = (ImageView) dialog.findViewById(R.id.animated_logo);
            final AnimationDrawable animation = (AnimationDrawable) animatedlogo.getDrawable();
            // The frame animation is started once the dialog is shown, when its image view is
            // attached to a window.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    animation.start();
                }
            });
	        dialog.show();
			
			// Without a searchkey extra, no request is sent and no scroll listener is set; only
			// handleSearchIntent below can act.
			if(bundle.getString("searchkey")!=null)
			{
				final String searchkey = bundle.getString("searchkey");
				System.out.println("SearchPosts searchkey "+searchkey);
				// Count request. Its body is a one-entry JSON object mapping "searchkey" to the
				// key.
				JsonObjectRequest jsonRequest1 = new JsonObjectRequest(Request.Method.POST,
						url_get_total_number_of_posts, new JSONObject(Collections.singletonMap("searchkey", searchkey)), new Response.Listener<JSONObject>() {

				    @Override
				    public void onResponse(JSONObject response) {
				    	json1 = response;
						
				        try {
				        	// A success value other than 1 leaves the total unchanged. A missing
				        	// key throws a JSONException, which is printed and otherwise ignored.
				        	success1 = json1.getInt(TAG_SUCCESS);
		    				if (success1 == 1)
		    				{
		    					totalnumberofposts = json1.getInt(TAG_NLT_TOTAL_NUMBER_OF_POSTS);
		    				}
				        } catch (JSONException e) {
				            e.printStackTrace();
				        }
				    }
				}, new Response.ErrorListener() {

				    @Override
				    public void onErrorResponse(VolleyError error) {

				        // A failed count request is only logged; totalnumberofposts keeps its
				        // previous value.
				        error.printStackTrace();
				    }
				});

				// The queue is created once per activity. Scroll loads add to the same queue, and
				// onDestroy stops it.
				queue = Volley.newRequestQueue(SearchPosts.this);
				queue.start();
				
				// First page of results, sent as a form POST without an offset.
				StringRequest strRequest = new StringRequest(Request.Method.POST,
						url_get_post_title, new Response.Listener<String>() 
						{ 
					        @Override 
					        public void onResponse(String response) { 
					        	System.out.println("Searchposts Response StringRequest "+response);
					        	try {
									JSONObject json = new JSONObject(response);
									// The array is read before success is checked, so a response
									// without it throws, lands in the catch below and closes the
									// dialog.
									nltfeed = json.getJSONArray(TAG_NLT_POST_FEED);
					    			int success = json.getInt(TAG_SUCCESS);
					    			if(success == 1)
					    			{
					    			// Appends every item of this page, in server order, to the
					    			// seven lists.
					    			for(int i=0;i< nltfeed.length();i++)
					    			{
					    	        	 JSONObject getnltitems = nltfeed.getJSONObject(i);
					    	        	 post_title = getnltitems.getString("post_title");
					    	        	 post_thumbnail_url = getnltitems.getString("post_thumbnail");
					    	        	 post_slug = getnltitems.getString("post_name");
					    	        	 post_author = getnltitems.getString("post_author");
					    	        	 post_id= getnltitems.getString("post_id");
					    	        	 post_author_slug = getnltitems.getString("post_author_slug");
					    	        	 posted_date = getnltitems.getString("post_date");
					    	        	 
					    	        	 post_title_list.add(post_title);
					    	        	 post_thumbnail_url_list.add(post_thumbnail_url);
					    	        	 post_slug_list.add(post_slug);
					    	        	 post_author_list.add(post_author);
					    	        	 post_id_list.add(post_id);
					    	        	 post_author_slug_list.add(post_author_slug);
					    	        	 posted_date_list.add(posted_date);
					    	        	 
					    	        	 System.out.println("SearchPosts Post Title "+post_title);
					    	        }
					    			// Snapshots the lists into fresh arrays of exactly the list
					    			// size. The adapter gets these arrays, not the lists.
					    			post_title_arr = post_title_list.toArray(new String[post_title_list.size()]);
						            post_thumbnail_url_arr = post_thumbnail_url_list.toArray(new String[post_thumbnail_url_list.size()]);
						            post_slug_arr = post_slug_list.toArray(new String[post_slug_list.size()]);
						            post_author_arr = post_author_list.toArray(new String[post_author_list.size()]);
						            post_id_arr = post_id_list.toArray(new String[post_id_list.size()]);
						            post_author_slug_arr = post_author_slug_list.toArray(new String[post_author_slug_list.size()]);
						            posted_date_arr = posted_date_list.toArray(new String[posted_date_list.size()]);
						            
						        	 nltpostfeedlist = (ListView) findViewById(R.id.nltfeed);
						        	 SearchListViewAdapter nltfeedadapter = new SearchListViewAdapter(SearchPosts.this, post_title_arr, post_thumbnail_url_arr, post_slug_arr,post_author_arr,post_id_arr, post_author_slug_arr,posted_date_arr);
						        	 // With zero matches the user gets a toast, and an empty
						        	 // adapter is still attached so the list has an adapter either
						        	 // way.
						        	 if (post_title_arr.length == 0)
						        	 {
						        		 Toast.makeText(getApplicationContext(), "Searched term not found in any of the post",
						        		     Toast.LENGTH_LONG).show();
						        		 nltpostfeedlist.setAdapter(nltfeedadapter);
						        	 }
						        	 else
						        	 {
						        		 nltpostfeedlist.setAdapter(nltfeedadapter);
						        	 }
						        	 
						        	 // The handler is created on the main thread, since this
						        	 // listener runs there. The logo therefore stays up for four
						        	 // seconds after the list is filled and is then dismissed on
						        	 // that thread.
						        	 Handler handler = new Handler();
					        	 	 handler.postDelayed(new Runnable(){
					        	 		 @Override
		                                 public void run(){
					        	 			 dialog.dismiss();
					        	 		 }
					        	 	 }, 4000);
					        	 	 
					    			}
					    			else
					    			{
					    				// A non-success reply closes the dialog at once and
					    				// attaches no adapter.
					    				dialog.dismiss();
					    			}
					    		}
								
								catch(Exception ex)
								{
									// Any parse failure, such as a missing field in one item, is
									// printed and closes the dialog. Rows appended before the
									// failure stay in the lists.
									System.out.println(ex);
									dialog.dismiss();
								}
					        	
					        } 
					    }, 
					    new Response.ErrorListener() { 
					         @Override 
					         public void onErrorResponse(VolleyError error) { 
					        	 // Network or server errors just close the dialog; nothing is
					        	 // shown to the user.
					        	 dialog.dismiss();
					         }
					    }
					) 
					    { 
					    // Form body for the first page: searchkey only, so the server chooses its
					    // starting page.
					    @Override 
					    protected Map<String, String> getParams() 
					    { 
					    	Map<String, String>  params = new HashMap<String, String>(); 
					    	 params.put("searchkey", searchkey);
					    	 return params;
					    } 
					
					    // Declares the body as form-encoded, matching the fields that getParams
					    // supplies.
					    @Override
						public Map<String, String> getHeaders() throws AuthFailureError {
				    		 Map<String, String> params = new HashMap<String, String>();
	                    	 params.put("Content-Type", "application/x-www-form-urlencoded");
				    		    
				    		 return params;
				    	 }
					};
				// Caching is off, so a repeated search or page always goes to the server instead
				// of Volley's cache.
				strRequest.setShouldCache(false);
				jsonRequest1.setShouldCache(false);
					// Both requests run independently, so the count may arrive before or after the
					// first page. Only the scroll handler reads it.
					queue.add(strRequest);
					queue.add(jsonRequest1);
					
					// The scroll listener is attached right away, before any rows exist; preLast
					// keeps it idle while the list is empty.
					nltpostfeedlist = (ListView) findViewById(R.id.nltfeed);
					{
					// Loads the next page of results when the list is scrolled to the bottom
		        	nltpostfeedlist.setOnScrollListener(new AbsListView.OnScrollListener() 
		        	{
		                @Override
		                public void onScrollStateChanged(AbsListView view, int scrollState) 
		                {
		                	
		                }
		                @Override
		                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		                {
		                           // lastItem is one past the last visible position. For example,
		                           // firstVisibleItem 4 and visibleItemCount 6 give 10, and with
		                           // 10 rows that equals totalItemCount, meaning the bottom has
		                           // been reached.
		                           final int lastItem = firstVisibleItem + visibleItemCount;
		                           if(lastItem == totalItemCount) 
		                            {
		                                // onScroll fires repeatedly while the bottom stays in
		                                // view. Comparing with preLast lets only the first call at
		                                // a given row count load a page.
		                                if(preLast!=lastItem)
		                                {
		                                	System.out.println("On Scroll Bottom");
		                                	if(isInternetPresent)
		                            		{
		                                		// Re-reads the key from the launch intent on each
		                                		// bottom reach; it never changes during the
		                                		// activity's life.
		                                		bundle = getIntent().getExtras();
		                            			if(bundle.getString("searchkey")!=null)
		                            			{
		                            				final String searchkey = bundle.getString("searchkey");
		                            				// The offset grows only while preLast is within the
		                            				// server's total. Example: with preLast 0 and a
		                            				// total of 25, the limit goes from 0 to 10.
		                            				if (preLast <= totalnumberofposts)
		                            				{    
		                            					shown_post_limit=shown_post_limit+10;
		                            				}
		                           					// A new dialog replaces the field. It cannot be
		                           					// cancelled, so it stays until the page response or
		                           					// error listener dismisses it.
		                           					dialog = new Dialog(SearchPosts.this);
		    		                    	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		                    	        dialog.setCancelable(false);
		    		                    	        dialog.setContentView(R.layout.nlt_logo);
		    		                    	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    		                    	        dialog.show();	
		    		                    	        
		    		                    	        // Same JSON body as the first count request, rebuilt
		    		                    	        // here from a map.
		    		                    	        Map<String, String>  params = new HashMap<String, String>(); 
		    		                    	        params.put("searchkey", searchkey);
							  				    	 JSONObject objects = new JSONObject(params);
		    		                    	        JsonObjectRequest jsonRequest1 = new JsonObjectRequest(Request.Method.POST,
									  				    		url_get_total_number_of_posts, objects, new Response.Listener<JSONObject>() {

									  				    @Override
									  				    public void onResponse(JSONObject response) {
									  				    	json1 = response;
									  						
									  				        try {
									  				        	success1 = json1.getInt(TAG_SUCCESS);
									  		    				if (success1 == 1)
									  		    				{
									  		    					totalnumberofposts = json1.getInt(TAG_NLT_TOTAL_NUMBER_OF_POSTS);
									  		    				}
									  				        } catch (JSONException e) {
									  				            e.printStackTrace();
									  				        }
									  				    }
									  				}, new Response.ErrorListener() {

									  				    @Override
									  				    public void onErrorResponse(VolleyError error) {

									  				        error.printStackTrace();
									  				    }
									  				});

									  				
							   					// Next page of results, sent with the current
							   					// offset.
							   					StringRequest strRequest = new StringRequest(Request.Method.POST,
														url_get_post_title, new Response.Listener<String>() 
														{ 
									  					        @Override 
									  					        public void onResponse(String response) { 
									  					        	System.out.println("Response StringRequest "+response);
									  					        	try {
											  							JSONObject json = new JSONObject(response);
											  							nltfeed = json.getJSONArray(TAG_NLT_POST_FEED);
											  			    			int success = json.getInt(TAG_SUCCESS);
											  			    			// On success, this page's items are appended after
											  			    			// the earlier ones, and the arrays are
											  			    			// re-snapshotted to cover every page so far.
											  			    			if(success == 1)
											  			    			{
											  			    			for(int i=0;i< nltfeed.length();i++)
											  			    			{
											  			    	        	 JSONObject getnltitems = nltfeed.getJSONObject(i);
											  			    	        	 post_title = getnltitems.getString("post_title");
											  			    	        	 post_thumbnail_url = getnltitems.getString("post_thumbnail");
											  			    	        	 post_slug = getnltitems.getString("post_name");
											  			    	        	 post_author = getnltitems.getString("post_author");
											  			    	        	 post_id= getnltitems.getString("post_id");
											  			    	        	 post_author_slug = getnltitems.getString("post_author_slug");
											  			    	        	 posted_date = getnltitems.getString("post_date");
											  			    	        	 
											  			    	        	 post_title_list.add(post_title);
											  			    	        	 post_thumbnail_url_list.add(post_thumbnail_url);
											  			    	        	 post_slug_list.add(post_slug);
											  			    	        	 post_author_list.add(post_author);
											  			    	        	 post_id_list.add(post_id);
											  			    	        	 post_author_slug_list.add(post_author_slug);
											  			    	        	 posted_date_list.add(posted_date);
											  			    	        	 
											  			    	        	 System.out.println("SearchPosts Post Title "+post_title);
											  			    	        }
											  			    			post_title_arr = post_title_list.toArray(new String[post_title_list.size()]);
												  			            post_thumbnail_url_arr = post_thumbnail_url_list.toArray(new String[post_thumbnail_url_list.size()]);
												  			            post_slug_arr = post_slug_list.toArray(new String[post_slug_list.size()]);
												  			            post_author_arr = post_author_list.toArray(new String[post_author_list.size()]);
												  			            post_id_arr = post_id_list.toArray(new String[post_id_list.size()]);
												  			            post_author_slug_arr = post_author_slug_list.toArray(new String[post_author_slug_list.size()]);
												  			            posted_date_arr = posted_date_list.toArray(new String[posted_date_list.size()]);
											  			    		}
											  						}
											  						
											  						catch(Exception ex)
											  						{
											  							// Parse failures are only printed. The code after
											  							// this block still runs with whatever arrays exist.
											  							System.out.println(ex);
											  						}
									  					            // Runs after both success and failure. The adapter
									  					            // is rebuilt from the full arrays, not appended to.
									  					            nltpostfeedlist = (ListView) findViewById(R.id.nltfeed);
									  			        	 		SearchListViewAdapter nltfeedadapter = new SearchListViewAdapter(SearchPosts.this, post_title_arr, post_thumbnail_url_arr, post_slug_arr,post_author_arr,post_id_arr, post_author_slug_arr,posted_date_arr);
									  			        	 		if (post_title_arr.length == 0)
														        	{
														        		Toast.makeText(getApplicationContext(), "All posts are already shown",
														        			     Toast.LENGTH_LONG).show();
														        	}
														        	else
														        	{
														        		nltpostfeedlist.setAdapter(nltfeedadapter);
														        		// By the time this response arrives, preLast already
														        		// holds the triggering lastItem. With 10 old rows
														        		// and 10 new ones, it selects row 10, the first new
														        		// row.
														        		nltpostfeedlist.setSelection(preLast);
														        	}
														        	// The page dialog is closed whether or not rows were
														        	// added.
														        	dialog.dismiss();
									  					        } 
									  					    }, 
									  					    new Response.ErrorListener() { 
									  					         @Override 
									  					         public void onErrorResponse(VolleyError error) { 
									  					        	dialog.dismiss();
									  					         }
									  					    }
									  					) 
									  					    { 
																 @Override 
																 protected Map<String, String> getParams() 
																 { 
																	 // Form body for later pages: the key plus the offset
																	 // as a decimal string, for example "10" after the
																	 // first bottom reach.
																	 Map<String, String>  params = new HashMap<String, String>(); 
																	 params.put("searchkey", searchkey);
															         params.put("shown_post_limit", String.valueOf(shown_post_limit));
															         return params;
																 } 
															
													    		 @Override
													    		 public Map<String, String> getHeaders() throws AuthFailureError {
														    		 Map<String, String> params = new HashMap<String, String>();
							                                    	 params.put("Content-Type", "application/x-www-form-urlencoded");
														    		    
														    		 return params;
													    		 }
															};
														strRequest.setShouldCache(false);
														jsonRequest1.setShouldCache(false);
												    	queue.add(strRequest);
												    	queue.add(jsonRequest1);
		                            		}
		                                    // Set synchronously, before any response, whenever the
		                                    // bottom is reached with a connection present, even if
		                                    // no search key was found.
		                                    preLast = lastItem;
		                            	}
		                                	else
		                                	{
		                                		// This branch depends on the connectivity result
		                                		// taken in onCreate.
		                                		Toast.makeText(getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G",
		                                			     Toast.LENGTH_LONG).show();
		                                		System.out.println("No Internet Connection");
		                                	}
		                                	
		                                }
		                           }
		                }
		        	});
		        	}
			}//searchkey if closed
		// Runs after the searchkey block and only when a connection was found in onCreate; it
		// handles launches made by the search widget.
		handleSearchIntent(this.getIntent());
		}
			
	}//onCreate closed
	
	/**
	 * Inflates the menu and links its SearchView to the searchable configuration declared for this
	 * activity, so a submitted query arrives as an ACTION_SEARCH intent.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.nlt_main_menu, menu);
        
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.nlt_search_posts).getActionView();
        
        // The SearchView's inner text field has no public accessor, so it is found through the
        // platform identifier name to recolour its text and hint.
        final int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        
        return true;        
    }
	
	/**
	 * Handles the up arrow and the search item; every other item id is also reported as handled by
	 * returning true.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				onBackPressed();
				return true;
			}
			case R.id.nlt_search_posts:
			{
				// Opens the system search UI; it does the same as submitting through the action
				// view.
				onSearchRequested();
				return true;
			}
			default:
				return true;
		}
		
	}
	
	/**
	 * Starts GCM registration only when Play services are available; checkPlayServices may finish
	 * the activity otherwise.
	 */
	public void RegisterUser() {
        	if(checkPlayServices()) {
	            registerInBackground();
        	}
    }
	
	// Register GCM on a background thread
    private void registerInBackground() {
        // Registration blocks on the network, so it runs in doInBackground. The result is read
        // from the regId field in onPostExecute, not from the returned message.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    // The GCM instance is created on first use and reused by later registrations.
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regId = gcmObj.register("YOUR_GCM_SENDER_ID");
                    msg = "Registration ID :" + regId;
                } catch (IOException ex) {
                    // On failure, regId keeps its previous value, so a first failed attempt leaves
                    // it empty and nothing is stored.
                    msg = "Error :" + ex.getMessage();

                }
                return msg;
            }

            // Saves the id under REG_ID in the private "UserDetails" preferences, then forwards it
            // to the server.
            private void storeRegIdinSharedPref(Context context, String regId) {
                SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(REG_ID, regId);
                // commit writes synchronously, so the id is on disk before the server post starts.
                editor.commit();
                storeRegIdinServer();
            }

            @Override
            protected void onPostExecute(String msg) {
                // Only a non-empty id, which means registration produced a value, is stored and
                // sent.
                if (!TextUtils.isEmpty(regId)){
                    storeRegIdinSharedPref(getApplicationContext(), regId);
                }
            }
        }.execute(null, null, null);
    }
	
	// Sending the Registration ID to the server
    private void storeRegIdinServer() {
    	// Puts the id into the shared parameter set and posts it. The response handlers are empty,
    	// so success or failure has no effect here.
    	params.put(REG_ID, regId);
    	AsyncHttpClient client = new AsyncHttpClient();

			client.post(
					"http://www.blogfeed.example/gcm/send_notification.php?shareRegId=true", params ,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						}
					});
    }
    
 // Asks the server to stop notifications for this device
    private void stopNotifications() {
    	// Same pattern as storeRegIdinServer, aimed at the stop endpoint; the outcome is also
    	// ignored.
    	params.put(REG_ID, regId);
    	AsyncHttpClient client = new AsyncHttpClient();

			client.post(
					"http://www.blogfeed.example/gcm/stop_notifications.php?shareRegId=true", params ,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						}
					});
    }
    
 // Check for Google Play Services
    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. An error the user cannot recover from also finishes the
        // activity; a recoverable one just returns false without showing anything.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                finish();
            }
            return false;
        }
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue exists only when onCreate found a connection and a search key, hence the null
        // check.
        if (queue != null) {
            queue.stop();
        }
    }

	/**
	 * Converts a system search intent into this activity's own search-key path. Intents with any
	 * other action are ignored.
	 */
	public void handleSearchIntent(Intent intent) {

        // Get the search query
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            
            System.out.println("Search Query  "+query);
            
            // Relaunch this activity with the query as the search key; its loading dialog is not needed here
                dialog.dismiss();
                // The new intent has no action, so the relaunched activity skips this branch and
                // runs the searchkey requests in onCreate.
                Intent newIntent = new Intent(SearchPosts.this, SearchPosts.class);
                newIntent.putExtra("searchkey", query);
                startActivity(newIntent);
      }
    }
	
	@Override
    public void onBackPressed() {
        
        
        super.onBackPressed();
    }
	
	/**
	 * Builds one row per post from the parallel arrays, like SearchListViewAdapter. A click also
	 * reports the search key to analytics before opening the post.
	 */
	private class ListViewAdapter extends ArrayAdapter<String> {
		  private Context context;
		  private final String[] posttitle;
		  private final String[] postthumbnailurl;
		  private final String[] postslug;
		  private final String[] post_authorname;
		  private final String[] postid;
		  private final String[] postauthorslug;
		  private final String[] postpublisheddate;
		  
		  public ListViewAdapter(Context context, String[] post_title_array,String[] post_thumbnail_url_array, String[] post_slug_array, String[] author_name,String[] postid_array, String[] postauthorslug_array,String[] posteddate_array)
		  {
		    // The titles array is handed to ArrayAdapter, so the row count equals the number of
		    // titles. The other arrays must be at least that long.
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
		  
		  @SuppressWarnings("deprecation")
		@Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
			// Connectivity is sampled when the row is built, and a click uses that saved value.
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			final Boolean isInternetPresent = cd.isConnectingToInternet();
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated on every call; convertView is not reused.
		    View rowView = inflater.inflate(R.layout.nltcustomlistview, parent, false);
		    TextView title = (TextView) rowView.findViewById(R.id.nltposttitle);
		    ImageView thumbnail = (ImageView) rowView.findViewById(R.id.nltpostthumbnail);
		    TextView authorname = (TextView) rowView.findViewById(R.id.nltpostauthor);
		    // The image loader's global instance is initialised with a default configuration on
		    // every row build before use.
		    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		    ImageLoader.getInstance().init(config);
		    
		    ImageLoader imageLoader = ImageLoader.getInstance(); 

		    // Shows the launcher icon for an empty or failed thumbnail URL, waits one second
		    // before loading, caches in memory and decodes with power-of-two sampling.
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

		    imageLoader.displayImage(postthumbnailurl[position],thumbnail, options);
		    // Titles may contain HTML, so they are rendered as HTML here and converted to plain
		    // text for the extras below.
		    title.setText(Html.fromHtml(posttitle[position]));
		    authorname.setText(post_authorname[position]);
		    
		    final String postslugname = postslug[position];
		    final String titleofpost = Html.fromHtml(posttitle[position]).toString();
		    final String idofpost = postid[position];
		    final String authorofpost = post_authorname[position];
		    final String authorslugofpost = postauthorslug[position];
		    final String dateofpost = postpublisheddate[position];
		    rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isInternetPresent)
						{
							// Report the search key to analytics before opening the post
							analytics = new NLTAppAnalytics();
							// The static tracker gets a screen name and an event labelled with the
							// search key, then a screen view is sent.
							NLTAppAnalytics.tracker.setScreenName("Searched Key "+bundle.getString("searchkey"));
							NLTAppAnalytics.tracker.send(new HitBuilders.EventBuilder()
									.setCategory("Search Event")
									.setAction("search")
									.setLabel(bundle.getString("searchkey"))
									.build());
							NLTAppAnalytics.tracker.send(new HitBuilders.ScreenViewBuilder().build());
							NLTAppAnalytics.tracker.enableExceptionReporting(false);
							// Opens the post, passing its slug, plain-text title, id, author,
							// author slug and date as extras.
							Intent intent = new Intent(SearchPosts.this, NLTWebView.class);
							intent.putExtra("postslugname", postslugname);
							intent.putExtra("posttitle", titleofpost);
							intent.putExtra("post_id", idofpost);
							intent.putExtra("post_author", authorofpost);
							intent.putExtra("post_author_slug", authorslugofpost);
							intent.putExtra("posted_date", dateofpost);
							startActivity(intent);
						}
						else
						{
						Toast.makeText(getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G",
							     Toast.LENGTH_LONG).show();
							     System.out.println("No Internet Connection");
						}
					}		    	
		    	});
		    return rowView;
		  }
	}
	
	/**
	 * Row adapter used for search results. Each row shows the title, author and thumbnail, and a
	 * click opens the post in NLTWebView when a connection was present as the row was built.
	 */
	private class SearchListViewAdapter extends ArrayAdapter<String> {
		  private Context context;
		  private final String[] posttitle;
		  private final String[] postthumbnailurl;
		  private final String[] postslug;
		  private final String[] post_authorname;
		  private final String[] postid;
		  private final String[] postauthorslug;
		  private final String[] postpublisheddate;
		  
		  public SearchListViewAdapter(Context context, String[] post_title_array,String[] post_thumbnail_url_array, String[] post_slug_array, String[] author_name,String[] postid_array, String[] postauthorslug_array,String[] posteddate_array)
		  {
		    // The row count comes from the titles array; the other six arrays are indexed by the
		    // same position.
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
		  
		  @SuppressWarnings("deprecation")
		@Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
			// Connectivity is checked when the row is built, not when it is tapped.
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			final Boolean isInternetPresent = cd.isConnectingToInternet();
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.nltcustomlistview, parent, false);
		    TextView title = (TextView) rowView.findViewById(R.id.nltposttitle);
		    ImageView thumbnail = (ImageView) rowView.findViewById(R.id.nltpostthumbnail);
		    TextView authorname = (TextView) rowView.findViewById(R.id.nltpostauthor);
		    // Reinitialises the shared image loader with a default configuration before each
		    // thumbnail load.
		    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		    ImageLoader.getInstance().init(config);
		    
		    ImageLoader imageLoader = ImageLoader.getInstance(); 

		    // The launcher icon stands in for empty or failed thumbnails; loading starts after a
		    // one-second delay and images are kept in memory.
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

		    imageLoader.displayImage(postthumbnailurl[position],thumbnail, options);
		    // The title is rendered from HTML for display; the click extras carry its plain-text
		    // form.
		    title.setText(Html.fromHtml(posttitle[position]));
		    authorname.setText(post_authorname[position]);
		    
		    final String postslugname = postslug[position];
		    final String titleofpost = Html.fromHtml(posttitle[position]).toString();
		    final String idofpost = postid[position];
		    final String authorofpost = post_authorname[position];
		    final String authorslugofpost = postauthorslug[position];
		    final String dateofpost = postpublisheddate[position];
		    rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isInternetPresent)
						{
							// Passes this row's post fields to NLTWebView under the same extra
							// names the other adapter uses.
							Intent intent = new Intent(SearchPosts.this, NLTWebView.class);
							intent.putExtra("postslugname", postslugname);
							intent.putExtra("posttitle", titleofpost);
							intent.putExtra("post_id", idofpost);
							intent.putExtra("post_author", authorofpost);
							intent.putExtra("post_author_slug", authorslugofpost);
							intent.putExtra("posted_date", dateofpost);
							startActivity(intent);
						}
						else
						{
						// Shown when the connectivity check made as the row was built found no
						// connection.
						Toast.makeText(getApplicationContext(), "No Internet Connection Detected. Please connect to a WIFI/3G/4G",
							     Toast.LENGTH_LONG).show();
							     System.out.println("No Internet Connection");
						}
					}		    	
		    	});
		    return rowView;
		  }
	}

}

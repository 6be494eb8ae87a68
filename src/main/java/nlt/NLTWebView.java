/*
 * Shows one magazine post in a WebView and turns taps on the site's own links into new screens.
 * onCreate posts the launching intent's post_id to the post-content endpoint. It wraps the
 * returned HTML body in a page header built from other intent extras and loads the result while an
 * animated logo dialog shows. Newwebclient intercepts links on the magazine host: post links are
 * looked up by slug and reopened in another NLTWebView, and author links are looked up and opened
 * in AuthorView. Volley callbacks write their results into the activity's fields, which the
 * options menu and the outgoing intents then read.
 */
package nlt;

import analytics.NLTAppAnalytics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.HitBuilders;
import com.talmelio.newlovetimes.R;

import database.Cache;
import database.DatabaseHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jsonparser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class NLTWebView extends Activity {
	WebView webview;
	/**
	 * HTML body returned by the post-content request; it stays at its empty initial value until
	 * that response arrives, and the bookmark action saves whatever it holds at tap time.
	 */
	String post_content = "";
	/**
	 * Filled by the slug lookup in Newwebclient and copied into the intent that opens the next
	 * post.
	 */
	String post_id = "", post_title  = "", post_author = "", post_author_slug= "";
	String posteddate = "";
	/**
	 * Author fields are written by the author lookup; author_slug_name is set before its request
	 * is queued, because getParams reads it when the request is sent.
	 */
	String author_id = "", author_name = "", author_desc = "", author_role = "", author_thumbnail_url = "", author_slug_name = "";
	
	JSONParser jParser = new JSONParser();
	/**
	 * Arrays from the most recent post or author lookup, parsed from the "nlt_post_details" and
	 * "nlt_author_details" keys.
	 */
	JSONArray nltpostdetails         = null,
			  nltauthordetails       = null;
	/**
	 * Loading dialog shared by onCreate and both link lookups; each lookup replaces it, and a
	 * delayed dismiss reads this field when it runs, so it closes whichever dialog the field holds
	 * at that time.
	 */
	Dialog dialog;
	
	private static final String TAG_NLT_POST_DETAILS              = "nlt_post_details",
			                    TAG_NLT_AUTHOR_DETAILS            = "nlt_author_details",
			                    TAG_SUCCESS                       = "success";
	
	/**
	 * POST endpoints for the link lookups; the first takes post_slug_name and the second takes
	 * author_slug_name as form parameters.
	 */
	private static String url_get_post_details          = "http://www.magazine.example/get-post-details-by-slug",
			              url_get_author_details        = "http://www.magazine.example/get-author-details";

	private ShareActionProvider    mShareActionProvider;
	NLTAppAnalytics analytics;
	
	/**
	 * Escapes a value for HTML text; String.valueOf turns a null extra into the four letters
	 * "null", so a missing extra is shown as that word rather than failing.
	 */
	private static String htmlText(String s){
		return TextUtils.htmlEncode(String.valueOf(s));
	}
	
	/**
	 * Sets up the action bar and WebView, then does the rest only when the "postslugname" extra is
	 * present; without it there is no analytics hit, no request and no dialog, so the page stays
	 * blank.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView so the layout is inflated with this theme.
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.webview);
		
		analytics = new NLTAppAnalytics();
		
		Bundle extras = getIntent().getExtras();
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
		// Throws if the activity was started without extras, since extras is used here without a
		// null check.
		getActionBar().setTitle(extras.getString("posttitle"));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(false);
		
		webview =(WebView) findViewById(R.id.nltwebview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);		
		
		// Routes every link tap through Newwebclient, which decides between opening a native
		// screen and letting the WebView navigate.
		webview.setWebViewClient(new Newwebclient(getApplicationContext()));
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		
		if(extras.getString("postslugname")!=null){
		// Track the post view with Analytics
		NLTAppAnalytics.tracker.setScreenName(extras.getString("posttitle"));
		NLTAppAnalytics.tracker.send(new HitBuilders.EventBuilder().setCategory("Viewing Event")
																   .setAction("viewing")
																   .setLabel(extras.getString("postslugname"))
																   .build());
		NLTAppAnalytics.tracker.send(new HitBuilders.ScreenViewBuilder().build());
			
		// Cookies are enabled before any page loads, so stylesheets and pages fetched from the
		// site can set them.
		CookieSyncManager.createInstance(this);
	    CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		
		String tag_string_req = "http://www.magazine.example/get-post-content";
		
		// The dialog is shown before the request is queued, so it covers the whole fetch;
		// onResponse and onErrorResponse are the only places that close it.
		dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nlt_logo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        
        // Starting the animation
        ImageView animatedlogo = (ImageView) dialog.findViewById(R.id.animated_logo);
        final AnimationDrawable animation = (AnimationDrawable) animatedlogo.getDrawable();
        // The animation starts in onShow rather than right away, once the dialog's window is on
        // screen.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                animation.start();
            }
        });
        
        dialog.show();
		
		// Each fetch gets its own queue, and both callbacks stop it, so its worker threads end
		// after this one request.
		RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		queue.start();
			
		// The body is form-encoded from getParams, and Volley calls the listeners back on the main
		// thread, where the WebView and dialog can be touched.
		StringRequest strRequest = new StringRequest(Request.Method.POST, tag_string_req,
				new Response.Listener<String>(){
					public void onResponse(String response){
						queue.stop();
						System.out.println("Response StringRequest "+response);
						
						// Saved in the field as well as used here, because the bookmark menu item
						// reads it later.
						post_content = response;
						
						// Header markup reproduces the site's post page classes so the linked
						// theme stylesheets style the body; post_id, title, author slug, author
						// name and date all come from intent extras, escaped through htmlText.
						String head_content = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'><link rel='stylesheet' href='http://www.magazine.example/wp-content/themes/hueman/style.css' />" +
								"<link rel='stylesheet' href='http://www.magazine.example/wp-content/themes/hueman/responsive.css' />" +
								"<style type='text/css'>blockquote:before,blockquote:after{content:'' !important;}blockquote{padding-left:0px !important;}" +
								".col-2cl .main-inner {background: none !important;padding-right: 0px !important;}</style></head>" +
								"<body class='single single-post postid-"+htmlText(extras.getString("post_id"))+" single-format-standard col-2cl full-width chrome s1-collapse s2-collapse'>" +
								"<div id='wrapper'><div class='container' id='page'><div class='main'><div class='main-inner group' style='width:100% !important'><section class='content'><div class='pad group'><article class='post-"+htmlText(extras.getString("post_id"))+" post type-post status-publish format-standard has-post-thumbnail hentry'><h1 class='post-title'>"+htmlText(extras.getString("posttitle"))+"</h1>" +
								"<p class='post-byline'>by <a href='http://www.magazine.example/author/"+htmlText(extras.getString("post_author_slug"))+"' title='Posts by "+htmlText(extras.getString("post_author"))+"' rel='author'>"+htmlText(extras.getString("post_author"))+
								"</a> . "+htmlText(extras.getString("posted_date"))+"</p><div class='post-inner group'><div class='entry'><div class='entry-inner jpibfi_container'>";
	    						
								// Closes every element the header opened, in reverse order, so the
								// fetched body sits inside the entry container.
								String footer_content = "</div></div></div></article></div></section></div></div></div></div></body></html>";	
								
								// loadData reads the page as the data part of a URL, so all of it is percent-encoded, '#' and '%' too
								String encoded_page = Uri.encode(head_content + post_content + footer_content);
								
								webview.loadData(encoded_page, "text/html; charset=UTF-8", "UTF-8");
																
								// Close Spinning Wheel after a delay
								Handler handler = new Handler();
		        				// The Handler is created on the main thread inside the callback,
		        				// so the dismiss runs there 4000 ms later, giving the WebView time
		        				// to render before the logo goes away.
		        				handler.postDelayed(new Runnable(){
		        					@Override
		        					public void run(){
		        						dialog.dismiss();
		        					}
		        				}, 4000);
								
					}
		}, new Response.ErrorListener(){
			// On failure the dialog closes at once and nothing is loaded.
			public void onErrorResponse(VolleyError error){
				queue.stop();
				dialog.dismiss();
			}
		}){
			// The server receives the post_id extra as a form field; a missing extra is put into
			// the map as null.
			protected Map<String, String> getParams(){
				Map<String, String> params = new HashMap<String, String>();
				params.put("post_id", extras.getString("post_id"));
				return params;
			}
			
			// Sets the body type that matches the form-encoded parameters.
			@Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
		};
		
		// Caching is turned off, so each open of the post fetches fresh content.
		strRequest.setShouldCache(false);
		queue.add(strRequest);
		
	}		
	}
	
	
	
	/**
	 * Reads every value from the launching extras rather than from the fields, so share and
	 * bookmark describe the post this screen was opened for.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		final Bundle extras = getIntent().getExtras();
		final String post_id = extras.getString("post_id");
		final String post_title = extras.getString("posttitle");
		final String post_thumbnail_url = extras.getString("post_thumb_url");
		final String post_slug = extras.getString("postslugname");
		final String post_author_name = extras.getString("post_author");
		final String post_author_slug = extras.getString("post_author_slug");
		final String posted_date = extras.getString("posted_date");
		
		// Inflate menu resource file.
        getMenuInflater().inflate(R.menu.nlt_share_menu, menu);
        
        // Locate the share MenuItem
        MenuItem item = menu.findItem(R.id.menu_item_share);
        
        
        // Build the share intent
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
         shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
         shareIntent.putExtra(Intent.EXTRA_SUBJECT, extras.getString("posttitle"));
         // The shared link is the site root followed by the post slug, e.g. slug "my-post" gives
         // ".../my-post".
         shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.magazine.example/"+extras.getString("postslugname"));
        
         
        item.setIcon(R.drawable.ic_action_share);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				System.out.println("Menu Share Clicked");
				startActivity(Intent.createChooser(shareIntent, "Share with "));		
				// Returning false passes the click on to onMenuItemSelected, which ignores every
				// id except Home.
				return false;
			}
		});
        
        
        // Saves the post through DatabaseHandler.addBookmarks; the body saved is post_content,
        // which is empty if the fetch has not finished.
        MenuItem save_bookmark = menu.findItem(R.id.menu_item_save);
        save_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            	db.addBookmarks(new Cache(post_id, post_title, post_thumbnail_url, post_slug, post_author_name, post_author_slug, post_content, posted_date));
            	Toast.makeText(getApplicationContext(), "Saved to your Bookmarks", Toast.LENGTH_LONG).show();
            	
				return false;
			}
		});
        
        
        // True makes the inflated menu visible.
        return true;
    }

	
	
	// Handle action bar item clicks; Home/Up goes back.
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			int id = item.getItemId();
			switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
			}
			// Reports every item as handled, whatever its id.
			return true;
		}

	
	/**
	 * Steps back through the WebView's own history before leaving the screen, so links followed
	 * inside the page are undone one at a time.
	 */
	public void onBackPressed(){
		if (webview.canGoBack())
			webview.goBack();
		else
			finish();
	}
	
	
	
	/**
	 * Decides what happens when a link in the post is tapped, by looking at the host and at the
	 * path segments.
	 */
	class Newwebclient extends WebViewClient{
		
		Context context;
		public Newwebclient(Context context){
			System.out.println("New Web View Client Entered");
			this.context = context;			
		}
		
		
		/**
		 * Returning true keeps the WebView from loading the URL, which happens for post links,
		 * author links and URLs that do not parse; false lets the WebView load the link itself.
		 */
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			String[] clicked_slug = url.split("/");
			System.out.println("URL "+url);
			System.out.println("URL Last Index of / " + url.lastIndexOf("/"));
			
			try{				
				URI uri = new URI(url);
			    
				// A post link is any path on the magazine host with at least one segment that is
				// neither an author page nor under wp-content.
				if (TextUtils.equals(uri.getHost(), "www.magazine.example") && clicked_slug.length > 3 && (!(url.contains("/author/")) && !(url.contains("wp-content")))){			    		
					// Post link on the site: look up the post and open it in a new NLTWebView
			    	System.out.println("URL SLUG " + clicked_slug[3] + " " + uri.getPath());
			    	
			    	dialog = new Dialog(NLTWebView.this);
			        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialog.setContentView(R.layout.nlt_logo);
			        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			        
			        
			        // Starting the animation
			        ImageView animatedlogo = (ImageView) dialog.findViewById(R.id.animated_logo);
			        final AnimationDrawable animation = (AnimationDrawable) animatedlogo.getDrawable();
			        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			            @Override
			            public void onShow(DialogInterface dialog) {
			                animation.start();
			            }
			        });
			        dialog.show();			        
			    	
			    	// Same one-shot queue pattern as onCreate: a new queue is started here and
			    	// stopped in either callback.
			    	RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
					queue.start();
						
					StringRequest strRequest = new StringRequest(Request.Method.POST, url_get_post_details,
							new Response.Listener<String>(){
								public void onResponse(String response){
									queue.stop();
									System.out.println("Response StringRequest "+response);
									
									boolean found = false;
									try{											
										JSONObject json = new JSONObject(response);
										// Read before "success", so a reply without the array
										// throws into the empty catch and found stays false.
										nltpostdetails = json.getJSONArray(TAG_NLT_POST_DETAILS);
										int success = json.getInt(TAG_SUCCESS);
										
										if(success == 1){
											// Every element overwrites the same fields, so when
											// the array has several posts the last one wins.
											for(int i = 0; i < nltpostdetails.length(); i++){
											JSONObject getnltdetails = nltpostdetails.getJSONObject(i);
											post_title = getnltdetails.getString("post_title");
											post_author = getnltdetails.getString("post_author");
											post_id = getnltdetails.getString("post_id");
											post_author_slug = getnltdetails.getString("post_author_slug");
											posteddate = getnltdetails.getString("post_date");
																			
											}
											
											System.out.println("Post Details "+post_title + "  " + post_author+" "+post_id+" "+post_author_slug+" "+posteddate+" "+clicked_slug[3]);
											found = true;
																		
										}
									}catch(Exception e){
										
									}
									
									// The dismiss is scheduled whether or not the lookup
									// succeeded, so the dialog always closes after 4000 ms.
									Handler handler = new Handler();
			        				handler.postDelayed(new Runnable(){
			        					@Override
			        					public void run(){
			        						dialog.dismiss();
			        					}
			        				}, 4000);
			        				
			        				
			        				// The intent is built every time but started only when found
			        				// is true; a failed lookup leaves the user on the current
			        				// page.
			        				Intent in = new Intent(NLTWebView.this, NLTWebView.class);
			        				in.putExtra("postslugname", clicked_slug[3]);
			        				in.putExtra("posttitle", post_title);
			        				in.putExtra("post_id", post_id);
			        				in.putExtra("post_author", post_author);
			        				in.putExtra("post_author_slug", post_author_slug);
			        				in.putExtra("posted_date", posteddate);
			        				if (found)
			        					startActivity(in);
			        				
			        				
			    			    }
				}, new Response.ErrorListener(){
					// A network or HTTP failure closes the dialog at once and shows the Volley
					// error text.
					public void onErrorResponse(VolleyError error){
						queue.stop();
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
					}
				}){
						// Sends the slug captured from the tapped URL, not the one from this
						// screen's extras.
						protected Map<String, String> getParams(){
							Map<String, String> params = new HashMap<String, String>();
							params.put("post_slug_name", clicked_slug[3]);
							return params;
						}
						
						@Override
			            public Map<String, String> getHeaders() throws AuthFailureError {
			                Map<String, String> params = new HashMap<String, String>();
			                params.put("Content-Type","application/x-www-form-urlencoded");
			                return params;
			            }
				};
		
				strRequest.setShouldCache(false);
				queue.add(strRequest);
								

			        return true;
			    }
			    else if (TextUtils.equals(uri.getHost(), "www.magazine.example") && clicked_slug.length > 4 && ((url.contains("/author/")) && !(url.contains("wp-content")))){
	
			    	author_slug_name = clicked_slug[4].replace("%20", "-").toLowerCase(Locale.ENGLISH);	
			    	System.out.println("Author Slug Name "+author_slug_name);
			    	
			    	dialog = new Dialog(NLTWebView.this);
			        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialog.setContentView(R.layout.nlt_logo);
			        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			        
			        
			        // Starting the animation
			        ImageView animatedlogo = (ImageView) dialog.findViewById(R.id.animated_logo);
			        final AnimationDrawable animation = (AnimationDrawable) animatedlogo.getDrawable();
			        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			            @Override
			            public void onShow(DialogInterface dialog) {
			                animation.start();
			            }
			        });
			        dialog.show();			        
			        
			        
			    	RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
					queue.start();
						
					// Same request shape as the post lookup, but aimed at the author endpoint.
					StringRequest strRequest = new StringRequest(Request.Method.POST, url_get_author_details,
							new Response.Listener<String>(){
								public void onResponse(String response){
									queue.stop();
									System.out.println("Response StringRequest "+response);
									
									boolean found = false;
									try{											
										JSONObject json = new JSONObject(response);
										nltauthordetails = json.getJSONArray(TAG_NLT_AUTHOR_DETAILS);
										int success = json.getInt(TAG_SUCCESS);
										
										if(success == 1){
											for(int i = 0; i < nltauthordetails.length(); i++){
											JSONObject getnltauthordetails = nltauthordetails.getJSONObject(i);
											author_name = getnltauthordetails.getString("author_name");
											author_desc = getnltauthordetails.getString("author_description");
											author_role = getnltauthordetails.getString("author_role");
											author_thumbnail_url = getnltauthordetails.getString("author_thumbnail_url");	
											
																			
											}
											// Set even when the array is empty, in which case the
											// author fields keep the values from an earlier lookup
											// or their empty initial values.
											found = true;
																					
											
											
										}
									}catch(Exception e){
										
									}
									
									Handler handler = new Handler();
			        				handler.postDelayed(new Runnable(){
			        					@Override
			        					public void run(){
			        						dialog.dismiss();
			        					}
			        				}, 4000);
			        				
			        				System.out.println("Author Details " + author_name + " " + author_desc + " " + author_role + " " + author_thumbnail_url);
			        				
			        				Intent ii = new Intent(NLTWebView.this, AuthorView.class);
			        				ii.putExtra("author_name", author_name);
			        				ii.putExtra("author_role", author_role);
			        				ii.putExtra("author_bio", author_desc);
			        				ii.putExtra("author_avatar_url", author_thumbnail_url);
			        			
			        				
			        				// Only a successful lookup of a named author opens AuthorView;
			        				// the author name "Anonymous" has no profile screen.
			        				if (found && !(author_name.equals("Anonymous"))){
			        					startActivity(ii);
			        				} 
			        				else{
			        					System.out.println("Author name is Anonymous - Else part entered");
			        				}
	
			        			
			        			
			    			    }
				}, new Response.ErrorListener(){
					public void onErrorResponse(VolleyError error){
						queue.stop();
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
					}
				}){
						// Reads the field at send time, which holds the slug set just before this
						// request was queued.
						protected Map<String, String> getParams(){
							Map<String, String> params = new HashMap<String, String>();
							params.put("author_slug_name", author_slug_name);
							return params;
						}
						
						@Override
			            public Map<String, String> getHeaders() throws AuthFailureError {
			                Map<String, String> params = new HashMap<String, String>();
			                params.put("Content-Type","application/x-www-form-urlencoded");
			                return params;
			            }
				};
		
				strRequest.setShouldCache(false);
				queue.add(strRequest);
								

			        return true;
			    
			    }

			}catch (URISyntaxException e){
			    // A URL that cannot be parsed is logged and swallowed: the method returns true, so
			    // the WebView does not load it.
			    e.printStackTrace();
			    return true;
			}
			
		
			// Reached for other hosts, wp-content files and magazine paths too short to hold a
			// slug, which the WebView then loads normally.
			return false;
			
	}
	
}
}

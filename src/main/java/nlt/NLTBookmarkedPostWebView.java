/*
 * Shows a bookmarked post in a WebView. onCreate reads the post's extras from the launching
 * intent, takes the stored content from the local database, or posts the post id to the server
 * when none is stored, and wraps that content in a fixed HTML header and footer before loading it.
 * Newwebclient intercepts taps on site links, fetches post or author details as JSON in background
 * tasks and opens NLTWebView or AuthorView with them. The string fields and the dialog field are
 * shared by these tasks, the menu's save action and the client. Back walks the WebView history
 * before finishing.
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
import android.os.AsyncTask;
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

import com.google.android.gms.analytics.HitBuilders;
import com.talmelio.newlovetimes.R;

import database.Cache;
import database.DatabaseHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsonparser.JSONParser;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requires launch extras (posttitle, post_id, postslugname, post_author, post_author_slug,
 * posted_date, post_thumb_url); getExtras() is used without a null check in onCreate and
 * onCreateOptionsMenu.
 */
public class NLTBookmarkedPostWebView extends Activity{
	WebView webview;
	private ShareActionProvider mShareActionProvider;
	/**
	 * Written by the background tasks and read later on the UI thread; post_content is also what
	 * the save menu item stores, so saving before the load finishes stores whatever it holds then,
	 * initially "".
	 */
	String post_content="",post_id="",post_title="",post_author="",post_author_slug="",posteddate="",author_id="",author_name="",author_desc="",author_role="",author_thumbnail_url="";
	/**
	 * Each task assigns a new dialog here, so a later dismiss closes whichever dialog the field
	 * holds at that moment.
	 */
	Dialog dialog;
	String author_slug_name="";
	NLTAppAnalytics analytics;
	 /**
	  * A single parser instance serves both the post lookup and the author lookup.
	  */
	 JSONParser jParser = new JSONParser();

	 /**
	  * Each array stays null until a response carries its key, and then keeps its last value
	  * across lookups.
	  */
	 JSONArray nltpostdetails = null;
	 JSONArray nltauthordetails = null;
	    // post and author details urls
	 private static String url_get_post_details = "http://www.postsite.example/get-post-details-by-slug";
	 /**
	  * The post endpoint is queried by post slug and the author endpoint by author slug, both by
	  * POST.
	  */
	 private static String url_get_author_details = "http://www.postsite.example/get-author-details";
	 // JSON Node names
	    private static final String TAG_SUCCESS = "success";
	    private static final String TAG_NLT_POST_DETAILS = "nlt_post_details";
	    private static final String TAG_NLT_AUTHOR_DETAILS = "nlt_author_details";

	/**
	 * String.valueOf turns a missing extra into the text "null"; htmlEncode then escapes markup
	 * characters, so "Tom & Jerry" becomes "Tom &amp; Jerry" and cannot break the generated page.
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so that it applies to the inflated layout and the
		// action bar.
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.webview);
		analytics=new NLTAppAnalytics();
		
		Bundle bundle=getIntent().getExtras();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
        
        // The action bar must exist under this theme; the title comes straight from the posttitle
        // extra.
        getActionBar().setTitle(bundle.getString("posttitle"));
        getActionBar().setHomeButtonEnabled(true);
        // The up arrow reports android.R.id.home, which onMenuItemSelected handles as a back
        // press.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayUseLogoEnabled(false);
       webview=(WebView)findViewById(R.id.nltwebview);
      
       webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		 // This later call replaces the previous one, so plugins end up ON_DEMAND.
		 webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		// The client gets the application context, but its dialogs and intents use the outer
		// activity.
		webview.setWebViewClient(new Newwebclient(getApplicationContext()));
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		   // JavaScript is enabled for the loaded page and may open windows without a user
		   // gesture.
		   webview.getSettings().setJavaScriptEnabled(true);
		   webview.getSettings().setSupportZoom(true);
		   webview.getSettings().setUseWideViewPort(true);
	       // With a wide viewport and overview mode, the page is laid out at its viewport width
	       // and first shown zoomed out to fit the screen.
	       webview.getSettings().setLoadWithOverviewMode(true);
       
       // Analytics, cookie setup and the content load all depend on the postslugname extra;
       // without it the WebView stays blank.
       if(bundle.getString("postslugname")!=null)
       {
    	   NLTAppAnalytics.tracker.setScreenName(bundle.getString("posttitle"));
           
           // Send a viewing event and a screen view.
    	   NLTAppAnalytics.tracker.send(new HitBuilders.EventBuilder()
           .setCategory("Viewing Event")
           .setAction("viewing")
           .setLabel(bundle.getString("postslugname"))
           .build());
    	   NLTAppAnalytics.tracker.send(new HitBuilders.ScreenViewBuilder().build());
           
            // createInstance must run before getInstance, or getInstance throws.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().setAcceptCookie(true);
    
       // Loads the bookmarked content, or fetches it from the server when none is stored
       new AsyncTask<String, String, String>() {
    	   // Shows an untitled, transparent dialog holding the animated logo while the content is
    	   // fetched.
    	   protected void onPreExecute(){
    		   dialog=new Dialog(NLTBookmarkedPostWebView.this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.nlt_logo);
        		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        		ImageView animatedlogo=(ImageView)dialog.findViewById(R.id.animated_logo);
        		final AnimationDrawable animation=(AnimationDrawable) animatedlogo.getDrawable();
        		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

    				@Override
    				public void onShow(DialogInterface dialog) {
    					// The animation starts in onShow, once the dialog's window is showing, not
    					// when the drawable is created.
    					animation.start();
    				}
    			});
        		
        		dialog.show();
    	   }

			@Override
			protected String doInBackground(String... args) {
		
				// The database is read on the background thread, off the UI thread.
				DatabaseHandler db=new DatabaseHandler(getApplicationContext());
				// An empty stored content means the post is not cached, so it is fetched from the
				// server; otherwise the stored HTML is used.
				if(db.getBookmarkedPostContent(bundle.getString("post_id")).equals("")||db.getBookmarkedPostContent(bundle.getString("post_id")).equals(null))
				{
		
				try {
					
					HttpClient httpclient = new DefaultHttpClient();
					List<NameValuePair> params=new ArrayList<NameValuePair>();
					// The post id is sent as a form-encoded POST field, and the whole response
					// body becomes post_content as raw HTML.
					HttpPost httppost = new HttpPost("http://www.postsite.example/get-post-content");
					
					params.add(new BasicNameValuePair("post_id",bundle.getString("post_id")));
					 httppost.setEntity(new UrlEncodedFormEntity(params));
					
					 HttpResponse response = httpclient.execute(httppost);
					
					 post_content=EntityUtils.toString(response.getEntity());
					 // Shutting down the connection manager releases the connection once the body
					 // has been read.
					 httpclient.getConnectionManager().shutdown();
				 
				 }
				catch(Exception e){
					// On any failure post_content keeps its previous value, "" at first, so the
					// page shows only its header and footer.
					System.out.println("Exception WebView "+ e.getMessage());
					}
				
				}
				else
				{
					post_content=db.getBookmarkedPostContent(bundle.getString("post_id"));		
				
				}
				// The result is unused; onPostExecute reads the post_content field instead.
				return null;
			}
			
			
			protected void onPostExecute(String result)
			{
				
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
				// once.
				runOnUiThread(new Runnable() {
				    public void run() {
					// The body and article classes carry the post id so the site's stylesheets
					// style the page as a single post. The byline links to the author page, which
					// Newwebclient intercepts as an author link. Every extra is escaped, while
					// post_content is inserted later as raw markup.
					String mobilepostcontent="<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'><link rel='stylesheet' href='http://www.postsite.example/wp-content/themes/hueman/style.css' /><link rel='stylesheet' href='http://www.postsite.example/wp-content/themes/hueman/responsive.css' /><style type='text/css'>blockquote:before,blockquote:after{content:'' !important;}blockquote{padding-left:0px !important;}.col-2cl .main-inner {background: none !important;padding-right: 0px !important;}</style></head><body class='single single-post postid-"+htmlText(bundle.getString("post_id"))+" single-format-standard col-2cl full-width chrome s1-collapse s2-collapse'><div id='wrapper'><div class='container' id='page'><div class='main'><div class='main-inner group' style='width:100% !important'><section class='content'><div class='pad group'><article class='post-"+htmlText(bundle.getString("post_id"))+" post type-post status-publish format-standard has-post-thumbnail hentry'><h1 class='post-title'>"+htmlText(bundle.getString("posttitle"))+"</h1><p class='post-byline'>by <a href='http://www.postsite.example/author/"+htmlText(bundle.getString("post_author_slug"))+"' title='Posts by "+htmlText(bundle.getString("post_author"))+"' rel='author'>"+htmlText(bundle.getString("post_author"))+"</a> . "+htmlText(bundle.getString("posted_date"))+"</p><div class='post-inner group'><div class='entry'><div class='entry-inner jpibfi_container'>";
					// Closes, in reverse order, the elements that the header opened.
					String mobileafterpostcontent="</div></div></div></article></div></section></div></div></div></div></body></html>";
					 // loadData reads the page as the data part of a URL, so all of it is percent-encoded, '#' and '%' too
					 final String uri_encoded_data=Uri.encode(mobilepostcontent+post_content+mobileafterpostcontent);
					 webview.loadData(uri_encoded_data, "text/html; charset=UTF-8", "UTF-8"); 
				       
				    }
				});
				
				 // The dialog closes 3500 ms after the load is started, not when the page
				 // finishes; the Handler is bound to the UI thread that runs this method.
				 new Handler().postDelayed(new Runnable(){

						@Override
						public void run() {
							dialog.dismiss();
						}
				    	
					}, 3500);
			}
       
       }.execute();
		
       }
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		    	// The menu reads the same extras as onCreate and needs them to be present.
		    	Bundle bundle=getIntent().getExtras();
		        // Inflate menu resource file.
		        getMenuInflater().inflate(R.menu.nlt_share_menu, menu);

		        // Set up the share item's intent
		        final MenuItem item = menu.findItem(R.id.menu_item_share);
		        final Intent shareIntent=new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		           // The share intent carries the title as subject and the site address plus the
		           // post slug as text.
		           shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		           shareIntent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("posttitle"));
		           shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.postsite.example/"+bundle.getString("postslugname"));
		        item.setIcon(R.drawable.ic_action_share);
		        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						System.out.println("Menu Share Clicked");
						  // Create intent to show chooser
				        Intent chooser = Intent.createChooser(shareIntent, "Share with ");
				        startActivity(chooser);
						// Returning false leaves the item unconsumed, so onMenuItemSelected also
						// sees it and ignores it in its default branch.
						return false;
					}
				});
		        
		        // Extras are copied into final locals here so that the save listener captures
		        // their values as they are at menu creation.
		        final String post_id=bundle.getString("post_id");
                final String post_title=bundle.getString("posttitle");
                final String post_thumbnail_url=bundle.getString("post_thumb_url");
		        final String post_slug=bundle.getString("postslugname");
		        final String post_author_name=bundle.getString("post_author");
		        final String post_author_slug=bundle.getString("post_author_slug");
		        final String posted_date=bundle.getString("posted_date");
		        MenuItem save_bookmark=  menu.findItem(R.id.menu_item_save);
		        save_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			        @Override
			        public boolean onMenuItemClick(MenuItem item) {
			        	  DatabaseHandler db=new DatabaseHandler(getApplicationContext());
			        	  // post_content is read when the item is clicked. If it is still "" at
			        	  // that point, opening this bookmark later finds no stored content and
			        	  // fetches it from the server again.
			        	  db.addBookmarks(new Cache(post_id, post_title, post_thumbnail_url, post_slug, post_author_name, post_author_slug, post_content, posted_date));
			            return false;
			        }
			    });

		        // Return true to display menu
		        return true;
		  }
	

	 /**
	  * Only the home button is handled; true is returned for every item, and the superclass is not
	  * called.
	  */
	 @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	        
	        case android.R.id.home:
	          
	           onBackPressed();
	         
	          break;
	        default:
	           // handle other submenu items
	           break;
	        }
	        return true;
	    }
	   @Override
		public void onBackPressed() {
			
		      // Steps back through pages opened inside the WebView before leaving the screen.
		      if(webview.canGoBack()){
		    	  webview.goBack();
		      }else{
		         finish();
		      }
		   }
		 
	/**
	 * Handles links clicked within the webview: posts and author pages of the site
	 * open in their own screens, other links load normally.
	 **/
	class Newwebclient extends WebViewClient{
		Context context;
		
		@Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starts as true, and only the final else lets the WebView load the link itself.
			boolean override_url_loading=true;
			final String[] clicked_slug=url.split("/");
			System.out.println("URL "+ url);
			System.out.println("URL Last Index of / "+url.lastIndexOf("/"));
			try {
				// A post link must be on this exact host, have at least one path segment, and
				// contain neither "/author/" nor "wp-content". A malformed URL makes new URI
				// throw; the catch below then leaves the result true, so the WebView does not load
				// it.
				if(TextUtils.equals(new URI(url).getHost(), "www.postsite.example")&& clicked_slug.length>3 && !(url.contains("/author/"))&&!(url.contains("wp-content")))
				{
					System.out.println("URL SLUG "+ clicked_slug[3]+" "+new URI(url).getPath());
					// Fetches the clicked post's details by slug, then opens it in NLTWebView.
					new AsyncTask<String, String, String>() {
						
						  @Override
						protected void onPreExecute() {
							super.onPreExecute();
							dialog=new Dialog(NLTBookmarkedPostWebView.this);
			        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        		dialog.setContentView(R.layout.nlt_logo);
			        		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			        		ImageView animatedlogo=(ImageView)dialog.findViewById(R.id.animated_logo);
			        		final AnimationDrawable animation=(AnimationDrawable) animatedlogo.getDrawable();
			        		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			    				@Override
			    				public void onShow(DialogInterface dialog) {
			    					animation.start();
			    				}
			    			});
			        		
			        		dialog.show();
						}

						@Override
						  protected String doInBackground(String... args) {

							  try {
							        // Building Parameters
							        List<NameValuePair> params = new ArrayList<NameValuePair>();
							        params.add(new BasicNameValuePair("post_slug_name", clicked_slug[3]));

							        // getting post details by making HTTP request
							        JSONObject json = jParser.makeHttpRequest(
							                url_get_post_details, "POST", params);
							
							        try {
							        // A missing array key is only printed, and nltpostdetails
							        // keeps its previous value.
							        nltpostdetails = json.getJSONArray(TAG_NLT_POST_DETAILS);
									}
									catch (JSONException e){
									System.out.println("Exception "+e);
									}

							        // json success tag
							        int success = json.getInt(TAG_SUCCESS);
							        if (success == 1) {
							            
							           // Every entry overwrites the same fields, so with several
							           // entries the last one wins.
							           for(int i = 0; i < nltpostdetails.length(); i++) {
							        	   
									   JSONObject getnltdetails= nltpostdetails.getJSONObject(i);
									   post_title= getnltdetails.getString("post_title");
									   post_author= getnltdetails.getString("post_author");
									  
									   post_id=getnltdetails.getString("post_id");
									   post_author_slug=getnltdetails.getString("post_author_slug");
						
									   posteddate=getnltdetails.getString("post_date"); 
							           }  
							           System.out.println("Post Details "+post_title+"  "+post_author+" "+post_id+" "+post_author_slug+" "+posteddate+" "+clicked_slug[3]);
							           // the post opens only when its details were found
							           return TAG_SUCCESS;
							         
							        }
							      
							    } catch (Exception e) {
							        
							    }
							    // A null result, whether from failure or from a success value
							    // other than 1, stops onPostExecute from starting the screen.
							    return null;
								}
						  protected void onPostExecute(String result) {
							
							    super.onPostExecute(result);
							    // The dialog closes whether or not the lookup succeeded.
							    dialog.dismiss();
							    Intent nltpostwebviewintent=new Intent(NLTBookmarkedPostWebView.this,NLTWebView.class);
							    
							    // The slug comes from the clicked URL, and the other extras come
							    // from the fields filled in doInBackground.
							    nltpostwebviewintent.putExtra("postslugname", clicked_slug[3]);
							    nltpostwebviewintent.putExtra("posttitle", post_title);
							    nltpostwebviewintent.putExtra("post_id",post_id);
							    nltpostwebviewintent.putExtra("post_author", post_author);
							    nltpostwebviewintent.putExtra("post_author_slug", post_author_slug);
							    nltpostwebviewintent.putExtra("posted_date", posteddate);
							    if(result!=null)
							    	startActivity(nltpostwebviewintent);
						  }
						 }.execute();
					
					 // true tells the WebView not to load the link itself, since the new screen
					 // shows it.
					 override_url_loading= true;
					
				}
				
				else if(TextUtils.equals(new URI(url).getHost(), "www.postsite.example")&& clicked_slug.length>4 && url.contains("/author/")&&!(url.contains("wp-content")))
				{
					 // Spaces encoded as %20 become hyphens, and the slug is lowercased with
					 // Locale.ENGLISH so the result does not depend on the device locale, e.g.
					 // "Jane%20Doe" becomes "jane-doe".
					 author_slug_name=clicked_slug[4].replace("%20", "-").toLowerCase(Locale.ENGLISH);
					
					System.out.println("Author Slug Name "+ author_slug_name);
				    override_url_loading= true;	
				    new AsyncTask<String, String, String>() {
					 
					  @Override
					protected void onPreExecute() {
						super.onPreExecute();
						
						dialog=new Dialog(NLTBookmarkedPostWebView.this);
		        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        		dialog.setContentView(R.layout.nlt_logo);
		        		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		        		ImageView animatedlogo=(ImageView)dialog.findViewById(R.id.animated_logo);
		        		final AnimationDrawable animation=(AnimationDrawable) animatedlogo.getDrawable();
		        		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

		    				@Override
		    				public void onShow(DialogInterface dialog) {
		    					animation.start();
		    				}
		    			});
		        		
		        		dialog.show();
						
					}

					@Override
					  protected String doInBackground(String... args) {

						  try {
						        // Building Parameters
						        List<NameValuePair> params = new ArrayList<NameValuePair>();
						        // Sends the author_slug_name field, which is read when the task
						        // runs rather than captured here.
						        params.add(new BasicNameValuePair("author_slug_name", author_slug_name));

						        // getting author details by making HTTP request
						        JSONObject json = jParser.makeHttpRequest(
						                url_get_author_details, "POST", params);
						
						        try {
						        nltauthordetails = json.getJSONArray(TAG_NLT_AUTHOR_DETAILS);
								}
								catch (JSONException e){
								System.out.println("Exception "+e);
								}

						        // json success tag
						        int success = json.getInt(TAG_SUCCESS);
						        if (success == 1) {
						            
						           // As with posts, the last entry's values are the ones kept.
						           for(int i = 0; i < nltauthordetails.length(); i++) {
						        	   
								   JSONObject getnltauthordetails= nltauthordetails.getJSONObject(i);
								   author_name= getnltauthordetails.getString("author_name");
								   author_desc=getnltauthordetails.getString("author_description");
								   author_role= getnltauthordetails.getString("author_role");
								  
								   author_thumbnail_url=getnltauthordetails.getString("author_thumbnail_url");
						           }
						           // the author page opens only when the author's details were found
						           return TAG_SUCCESS;
						        }
						      
						    } catch (Exception e) {
						        
						    }
						    return null;
							}
					  protected void onPostExecute(String result) {
						
						    super.onPostExecute(result);
						    dialog.dismiss();
						    System.out.println("Author Details "+author_name+" "+author_desc+" "+author_role+" "+author_thumbnail_url);
						    Intent nltauthorintent=new Intent(NLTBookmarkedPostWebView.this,AuthorView.class);
						    nltauthorintent.putExtra("author_name", author_name);
						    nltauthorintent.putExtra("author_role", author_role);
						    nltauthorintent.putExtra("author_bio", author_desc);
						    nltauthorintent.putExtra("author_avatar_url", author_thumbnail_url);
						    // The author screen opens only for a successful lookup whose author
						    // name is not "Anonymous"; otherwise the tap only closes the dialog.
						    if(result!=null && !author_name.equals("Anonymous"))
						    {
						    startActivity(nltauthorintent);
						    }
						    else
						    {
						    	System.out.println("Author name is Anonymous - Else part entered");
						    }
					  }
					 }.execute();		    
				   			
				}
				
				else
				{
					// Links on other hosts, wp-content files and links too short to hold a slug
					// load normally in the WebView.
					override_url_loading= false;
				}
				
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
			
			return override_url_loading;
		 }
		
		  /**
		   * The context is kept in a field; the dialogs and intents use the outer activity
		   * instead.
		   */
		  public Newwebclient(Context context)
		  {
			  System.out.println("New Web View Client Entered");
			  this.context=context;
		  }


    }
	    
}

/*
 * Holds one category tile's name, ID, thumbnail resource and post count. The count moves in two
 * separate steps: setTotalNumberOfPosts sends the category ID to the server with Volley and writes
 * the returned number into the local database, and getTotalNumberOfPosts reads it back from there.
 * The two steps meet only through the database, so a read made before the response arrives returns
 * whatever was stored earlier.
 */
package nlt;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import database.Cache;
import database.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import jsonparser.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesItem {
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_NLT_TOTAL_NUMBER_OF_POSTS = "number_of_posts";
    JSONParser jParser = new JSONParser();
    private String mName;
    /**
     * Holds the last count string received from the server for this object. The grid reads counts
     * from the database rather than from this field.
     */
    public String mNumberofposts = "";
    private int mThumbnail;
    private String mcategID;
    private static String url_get_total_number_of_posts_in_a_category = "http://www.app-backend.example/get-number-of-category-posts";

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCategoryID(String categID) {
        mcategID = categID;
    }

    public String getCategoryID() {
        return mcategID;
    }

    /**
     * Looks the count up by the categ_id argument rather than by mcategID, using a new
     * DatabaseHandler on each call. It converts the integer result to text, so a stored 12 becomes
     * "12".
     */
    public String getTotalNumberOfPosts(String categ_id, Activity activity) {

        DatabaseHandler db = new DatabaseHandler(activity.getApplicationContext());
        System.out.println("Get Total Number of Posts in a category entered " + db.getTotalNumberOfPostsinACategory(categ_id));


        return String.valueOf(db.getTotalNumberOfPostsinACategory(categ_id));

    }

    // Fetches the post count of the category from the server and stores it in the local database
    public void setTotalNumberOfPosts(final String categ_id, final Activity activity) {

        try {
            final DatabaseHandler db = new DatabaseHandler(activity.getApplicationContext());
            // Each call builds its own request queue, and the response and error callbacks stop it
            // once the single request has finished.
            RequestQueue queue = Volley.newRequestQueue(activity.getApplicationContext());
            queue.start();
            StringRequest strRequest = new StringRequest(Request.Method.POST,
                    url_get_total_number_of_posts_in_a_category, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    queue.stop();
                    System.out.println("CategoriesItem Fetch Response StringRequest " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        int success = json.getInt(TAG_SUCCESS);
                        // Only a success value of 1 changes anything; any other value leaves the
                        // database as it was. A 0 from getCategoryPostsCountbyId leads to
                        // inserting a new Cache row, and any other value to an update. For
                        // example, a response of 37 for ID "241" inserts a row when the lookup
                        // returns 0 and otherwise updates the count to 37.
                        if (success == 1) {
                            mNumberofposts = json.getString(TAG_NLT_TOTAL_NUMBER_OF_POSTS);
                            if (db.getCategoryPostsCountbyId(categ_id) == 0) {
                                db.insertTotalPostsCountinAcategory(new Cache(categ_id, Integer.parseInt(mNumberofposts)));
                            } else
                                db.updateCategoryPostCountbyId(categ_id, Integer.parseInt(mNumberofposts));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("category_id", categ_id);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            // Turns off Volley's response cache so that each call asks the server again instead of
            // reusing an earlier answer.
            strRequest.setShouldCache(false);
            queue.add(strRequest);
        } catch (Exception e) {
        }

    }

    public int getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(int thumbnail) {
        mThumbnail = thumbnail;
    }
}

/*
 * Builds a fixed grid of sixteen post categories and sends each tap to that category's post list.
 * The constructor fills mItems with a name, a category ID and a thumbnail for each tile. For each
 * tile it also starts a server request through CategoriesItem.setTotalNumberOfPosts, which stores
 * the post count in the local database. onBindViewHolder reads that stored count back, so a tile
 * shows whatever the database held when it was bound. A tap passes the tile's displayed name to
 * the static openCategory, which maps the name to an ID and starts CategoryPosts with the ID and
 * name as extras.
 */
package nlt;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelio.newlovetimes.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesGridAdapter extends RecyclerView.Adapter<CategoriesGridAdapter.ViewHolder> {
    /**
     * Holds the tiles in display order: grid position i is mItems.get(i), and getItemCount reports
     * its size. The constructor fills it, and nothing else in this class adds or removes entries.
     */
    List<CategoriesItem> mItems;
    /**
     * Supplies the application context for the database reads in onBindViewHolder and is the
     * launching context passed to openCategory.
     */
    Activity activity;
    String numofposts="";

    /**
     * Each block below creates a new CategoriesItem and appends it, so the order of the blocks is
     * the order of the tiles. Every setTotalNumberOfPosts call fires an asynchronous network
     * request while the adapter is being built, sixteen in all. Nothing here refreshes a tile when
     * those answers arrive, so a new count shows only when the tile is next bound.
     */
    public CategoriesGridAdapter(Activity activity) {
        this.activity=activity;
        System.out.println("CategoriesAdapter Entered");

        mItems = new ArrayList<CategoriesItem>();

        CategoriesItem categ_names=new CategoriesItem();
        categ_names.setName("Love");
        // setTotalNumberOfPosts takes the ID as its own argument rather than reading mcategID.
        // That is why calling it before setCategoryID here, unlike in the other blocks, still
        // requests the right category.
        categ_names.setTotalNumberOfPosts("5562",activity);
        categ_names.setCategoryID("5562");
        // Thumbnails are drawable resource IDs, which onBindViewHolder passes straight to
        // ImageView.setImageResource.
        categ_names.setThumbnail(R.drawable.love);
        mItems.add(categ_names);

        // The variable is pointed at a new object in each block. Reusing the previous object would
        // leave every list entry referring to one item that holds the last category's values.
        categ_names=new CategoriesItem();
        categ_names.setName("Weddings");
        categ_names.setCategoryID("241");
        categ_names.setTotalNumberOfPosts("241",activity);
        categ_names.setThumbnail(R.drawable.weddings);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Wedding Planning");
        categ_names.setCategoryID("5563");
        categ_names.setTotalNumberOfPosts("5563", activity);
        categ_names.setThumbnail(R.drawable.weddingplanning);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Bridal Looks");
        categ_names.setCategoryID("5574");
        categ_names.setTotalNumberOfPosts("5574",activity);
        categ_names.setThumbnail(R.drawable.bridallooks);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Engaged");
        categ_names.setCategoryID("5570");
        categ_names.setTotalNumberOfPosts("5570",activity);
        categ_names.setThumbnail(R.drawable.engagement);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Honeymoon");
        categ_names.setCategoryID("5581");
        categ_names.setTotalNumberOfPosts("5581",activity);
        categ_names.setThumbnail(R.drawable.honeymoon);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Grooming");
        categ_names.setCategoryID("6");
        categ_names.setTotalNumberOfPosts("6",activity);
        categ_names.setThumbnail(R.drawable.grooming);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Skin Care");
        categ_names.setCategoryID("5583");
        categ_names.setTotalNumberOfPosts("5583", activity);
        categ_names.setThumbnail(R.drawable.skincare);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Hair Care");
        categ_names.setCategoryID("5582");
        categ_names.setTotalNumberOfPosts("5582", activity);
        categ_names.setThumbnail(R.drawable.haircare);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        // Tile names must match the case labels in openCategory character for character, including
        // symbols such as the ampersand here, because a tap looks the category up by its displayed
        // text.
        categ_names.setName("Health & Fitness");
        categ_names.setCategoryID("5590");
        categ_names.setTotalNumberOfPosts("5590", activity);
        categ_names.setThumbnail(R.drawable.healthandfitness);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Trending News");
        categ_names.setCategoryID("5584");
        categ_names.setTotalNumberOfPosts("5584",activity);
        categ_names.setThumbnail(R.drawable.trendingnews);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Celebrity News");
        categ_names.setCategoryID("371");
        categ_names.setTotalNumberOfPosts("371", activity);
        categ_names.setThumbnail(R.drawable.celebrities);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Gender");
        categ_names.setCategoryID("5586");
        categ_names.setTotalNumberOfPosts("5586",activity);
        categ_names.setThumbnail(R.drawable.gender);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Real Love Stories");
        categ_names.setCategoryID("5");
        categ_names.setTotalNumberOfPosts("5", activity);
        categ_names.setThumbnail(R.drawable.reallovestory);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("Top10s");
        categ_names.setCategoryID("5587");
        categ_names.setTotalNumberOfPosts("5587",activity);
        categ_names.setThumbnail(R.drawable.top10);
        mItems.add(categ_names);

        categ_names=new CategoriesItem();
        categ_names.setName("My Story");
        categ_names.setCategoryID("5588");
        categ_names.setTotalNumberOfPosts("5588", activity);
        categ_names.setThumbnail(R.drawable.mystory);
        mItems.add(categ_names);

    }

    /**
     * Inflates one tile from categories_grid_item. Passing the parent with attachToRoot false
     * gives the layout its parent's LayoutParams but leaves attaching the view to RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categories_grid_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Fills a recycled holder for position i. The count comes from the local database through
     * getTotalNumberOfPosts, queried once for the log line and again for the label. For example,
     * if the database holds 12 for ID "241", the Weddings tile reads "12 posts". The click
     * listener is set again on every bind and replaces the one from the holder's previous item.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final CategoriesItem categ_item = mItems.get(i);

        viewHolder.category_names.setText(categ_item.getName());
        viewHolder.imgThumbnail.setImageResource(categ_item.getThumbnail());
        System.out.println("Total Number of Posts in Category "+categ_item.getName()+" is "+categ_item.getTotalNumberOfPosts(categ_item.getCategoryID(),activity));
        viewHolder.category_numberofposts.setText(categ_item.getTotalNumberOfPosts(categ_item.getCategoryID(), activity)+" posts");

        // Opens the post list of the category whose name is shown on the tapped item
        viewHolder.category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the name from the TextView when the click happens, so the tap opens
                // whichever category the holder currently shows.
                openCategory(activity, viewHolder.category_names.getText().toString());
                System.out.println("Clicked Layout "+viewHolder.category_names.getText().toString());
            }
        });

    }

    /**
     * Opens the post list of the category with this name, for a grid tile or a node of the
     * category tree. The switch keys on the text shown, not on an item. Every name set in the
     * constructor and in ListCategories must therefore appear here spelled exactly the same, or
     * the tap falls to the default toast. Each case also repeats the ID passed to setCategoryID,
     * so a category change means editing both places.
     */
    public static void openCategory(Activity activity, String name) {
        // A String switch compares with equals, so matching is exact and case-sensitive, and a
        // null name throws NullPointerException before any case runs. Each case builds an explicit
        // intent for CategoryPosts carrying category_post_id and category_name and starts it from
        // the given activity.
        switch (name){
            case "Love":
                // intent is declared in this first case, but its scope is the whole switch block,
                // which is why later cases assign it without a type. Removing this case, or the
                // declaration in it, would stop every later case from compiling.
                Intent intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5562");
                intent.putExtra("category_name","Love");
                activity.startActivity(intent);
                // Each case ends in break. Without it, execution would fall into the next case and
                // start a second activity for a different category.
                break;
            case "Weddings":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","241");
                intent.putExtra("category_name", "Weddings");
                activity.startActivity(intent);
                break;
            case "Grooming":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","6");
                intent.putExtra("category_name","Grooming");
                activity.startActivity(intent);
                break;
            case "Trending News":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5584");
                intent.putExtra("category_name","Trending News");
                activity.startActivity(intent);
                break;

            case "Top10s":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5587");
                intent.putExtra("category_name","Top10s");
                activity.startActivity(intent);
                break;

            case "My Story":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5588");
                intent.putExtra("category_name", "My Story");
                activity.startActivity(intent);
                break;

            // No tile in this adapter carries the names Dating, Relationship or Marriage, so these
            // cases serve other callers of openCategory.
            case "Dating":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","4");
                intent.putExtra("category_name","Dating");
                activity.startActivity(intent);
                break;

            case "Relationship":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","3");
                intent.putExtra("category_name","Relationship");
                activity.startActivity(intent);

                break;

            case "Marriage":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","2857");
                intent.putExtra("category_name","Marriage");
                activity.startActivity(intent);
                break;
            case "Wedding Planning" :
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5563");
                intent.putExtra("category_name","Wedding Planning");
                activity.startActivity(intent);
                break;

            case "Engaged" :
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5570");
                intent.putExtra("category_name","Engaged");
                activity.startActivity(intent);
                break;

            case "Bridal Looks":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5574");
                intent.putExtra("category_name", "Bridal Looks");
                activity.startActivity(intent);
                break;

            case "Honeymoon":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5581");
                intent.putExtra("category_name", "Honeymoon");
                activity.startActivity(intent);
                break;

            case "Skin Care":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5583");
                intent.putExtra("category_name", "Skin Care");
                activity.startActivity(intent);
                break;

            case "Hair Care":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5582");
                intent.putExtra("category_name", "Hair Care");
                activity.startActivity(intent);
                break;

            case "Health & Fitness":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5590");
                intent.putExtra("category_name", "Health & Fitness");
                activity.startActivity(intent);
                break;

            case "Celebrity News":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","371");
                intent.putExtra("category_name", "Celebrity News");
                activity.startActivity(intent);
                break;

            case "Gender":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5586");
                intent.putExtra("category_name", "Gender");
                activity.startActivity(intent);
                break;

            case "Real Love Stories":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5");
                intent.putExtra("category_name", "Real Love Stories");
                activity.startActivity(intent);
                break;

            // From here on, every name is one that no grid tile in this adapter uses. Each maps to
            // its own ID and is reached only when another caller passes that exact name.
            case "Wedding Planning Guide":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5564");
                intent.putExtra("category_name", "Wedding Planning Guide");
                activity.startActivity(intent);
                break;

            case "Wedding Themes":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5565");
                intent.putExtra("category_name", "Wedding Themes");
                activity.startActivity(intent);
                break;

            case "Wedding Decor":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5566");
                intent.putExtra("category_name", "Wedding Decor");
                activity.startActivity(intent);
                break;

            case "Wedding Venues":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5567");
                intent.putExtra("category_name", "Wedding Venues");
                activity.startActivity(intent);
                break;

            case "Wedding Cakes":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5568");
                intent.putExtra("category_name", "Wedding Cakes");
                activity.startActivity(intent);
                break;

            case "Wedding Photography":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5569");
                intent.putExtra("category_name", "Wedding Photography");
                activity.startActivity(intent);
                break;

            // Engagement sends the same ID, 5570, as Engaged. Both therefore open the same
            // category's posts, but with a different category_name extra.
            case "Engagement":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5570");
                intent.putExtra("category_name", "Engagement");
                activity.startActivity(intent);
                break;

            case "Proposals":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5572");
                intent.putExtra("category_name", "Proposals");
                activity.startActivity(intent);
                break;

            case "Bachelorette Party":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5573");
                intent.putExtra("category_name", "Bachelorette Party");
                activity.startActivity(intent);
                break;

            case "Bridal Hair":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5575");
                intent.putExtra("category_name", "Bridal Hair");
                activity.startActivity(intent);
                break;

            case "Bridal Makeup":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5576");
                intent.putExtra("category_name", "Bridal Makeup");
                activity.startActivity(intent);
                break;

            case "Fit & Fabulous":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5591");
                intent.putExtra("category_name", "Fit & Fabulous");
                activity.startActivity(intent);
                break;

            case "Wedding Dresses":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5577");
                intent.putExtra("category_name", "Wedding Dresses");
                activity.startActivity(intent);
                break;

            case "Wedding Lingerie":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5578");
                intent.putExtra("category_name", "Wedding Lingerie");
                activity.startActivity(intent);
                break;

            case "Wedding Shoes":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5579");
                intent.putExtra("category_name", "Wedding Shoes");
                activity.startActivity(intent);
                break;

            case "Bridal Accessories":
                intent=new Intent(activity,CategoryPosts.class);
                intent.putExtra("category_post_id","5580");
                intent.putExtra("category_name", "Bridal Accessories");
                activity.startActivity(intent);
                break;



            // Any other name lands here, including one that differs from a label only in case or
            // spacing. The user sees a short toast and no activity starts.
            default:
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Returns sixteen after construction, because the grid shows exactly the tiles the constructor
     * added to mItems.
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the four views of one tile so that binding does not repeat findViewById each time a
     * holder is reused. As a non-static inner class, each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumbnail;
        public TextView category_names;
        public RelativeLayout category_layout;
        public TextView category_numberofposts;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the widget type declared for that ID in categories_grid_item,
            // or this constructor throws ClassCastException. An ID missing from the layout leaves
            // its field null, and binding then throws NullPointerException.
            imgThumbnail = (ImageView) itemView.findViewById(R.id.categories_img_thumbnail);
            category_names = (TextView) itemView.findViewById(R.id.categories_name);
            // top_layout is the view that receives the click listener in onBindViewHolder, so its
            // bounds are the tappable area of the tile.
            category_layout=(RelativeLayout)itemView.findViewById(R.id.top_layout);
            category_numberofposts=(TextView)itemView.findViewById(R.id.category_posts);
        }
    }



}

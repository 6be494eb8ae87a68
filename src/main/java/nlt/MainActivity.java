/*
 * Builds the home screen. Two action-bar tabs switch visibility between the feed container, which
 * holds a MainFragment, and a two-column category grid. The drawer lists one level of the category
 * tree at a time from tree_levels: clicks descend a level, jump to the feed tab or open a
 * category, and back pops levels while the drawer is open. A search intent skips all of this and
 * is forwarded, and a start with no stored GCM id begins registration.
 */
package nlt;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.talmelio.newlovetimes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen, opened by the splash screen and by push notifications. The tab "Latest
 * Stories" shows the feed of MainFragment and the tab "Categories" the category grid; the side
 * drawer, opened from the home button, holds the category tree of ListCategories.
 */
public class MainActivity extends FragmentActivity {

	DrawerLayout drawer;
	View feed_container;
	RecyclerView categories_grid;
	ListView categories_tree;
	/**
	 * The levels of the category tree opened so far; the last one is listed. Back goes up a level.
	 */
	List<List<ObjectNLT>> tree_levels = new ArrayList<List<ObjectNLT>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.CustomActionbartab);
		// A search launches this activity with ACTION_SEARCH. It returns before setContentView, so
		// none of the views or fields are set and only handleSearchIntent runs.
		if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			handleSearchIntent(getIntent());
			return;
		}
		setContentView(R.layout.nlt_home);
		drawer = (DrawerLayout) findViewById(R.id.nlt_drawer);
		feed_container = findViewById(R.id.nlt_feed_container);
		categories_grid = (RecyclerView) findViewById(R.id.nlt_categories_grid);
		categories_grid.setLayoutManager(new GridLayoutManager(this, 2));
		categories_grid.setAdapter(new CategoriesGridAdapter(this));

		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf67be")));
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The listener reads feed_container and categories_grid, so both are assigned before the
		// tabs are added. Adding the first tab selects it and runs onTabSelected with position 0.
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {
			@Override
			public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
				// Position 0 is the feed tab; any other position shows the grid.
				boolean feed = tab.getPosition() == 0;
				feed_container.setVisibility(feed ? View.VISIBLE : View.GONE);
				categories_grid.setVisibility(feed ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			}
		};
		actionbar.addTab(actionbar.newTab().setText(R.string.latest_stories).setTabListener(tabListener));
		actionbar.addTab(actionbar.newTab().setText(R.string.categories).setTabListener(tabListener));

		// On recreation, the fragment manager restores MainFragment itself; adding it again would
		// stack a second feed.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.nlt_feed_container, new MainFragment()).commit();
		}

		categories_tree = (ListView) findViewById(R.id.nlt_categories_tree);
		// The root level is the first entry and is never removed, because back pops only while
		// more than one level is held.
		tree_levels.add(new ListCategories().get_category_list());
		showTreeLevel();
		categories_tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the last level, which is the list showTreeLevel last gave to
				// the adapter.
				ObjectNLT node = tree_levels.get(tree_levels.size() - 1).get(position);
				// A node with children opens them as a new level. For example, opening a parent
				// category from the root makes two levels, and one back returns to the root.
				if (node.getObjects() != null) {
					tree_levels.add(node.getObjects());
					showTreeLevel();
				} else if (node.getName().equals("Latest Stories")) {
					drawer.closeDrawers();
					getActionBar().selectTab(getActionBar().getTabAt(0));
				} else {
					CategoriesGridAdapter.openCategory(MainActivity.this, node.getName());
				}
			}
		});

		// An absent id reads as the "" default. So the first start, or any start after
		// notifications were switched off, begins registration.
		if (TextUtils.isEmpty(getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString(SearchPosts.REG_ID, ""))) {
			NLTSettings.registerInBackground(getApplicationContext());
		}
	}

	void showTreeLevel() {
		List<String> names = new ArrayList<String>();
		for (ObjectNLT node : tree_levels.get(tree_levels.size() - 1)) {
			names.add(node.getName());
		}
		// A new adapter is built for each level from the node names in order, so list positions
		// match the level's nodes.
		categories_tree.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.nlt_main_menu, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.nlt_search_posts).getActionView();
		// Ties the search view to the searchable info of this component, so submitted queries
		// arrive as ACTION_SEARCH intents.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button toggles the drawer instead of navigating up.
				if (drawer.isDrawerOpen(GravityCompat.START)) {
					drawer.closeDrawers();
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
				break;

			case R.id.nlt_search_posts:
				onSearchRequested();
				break;

			case R.id.nlt_bookmarks:
				startActivity(new Intent(this, BookmarksActivity.class));
				break;

			case R.id.nlt_settings:
				startActivity(new Intent(this, NLTSettings.class));
				break;

			default:
				break;
		}
		// Returns true for all items, including those no case handles.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back pops a level only while the drawer is open and a level below the root is shown;
		// otherwise the default back runs.
		if (drawer.isDrawerOpen(GravityCompat.START) && tree_levels.size() > 1) {
			tree_levels.remove(tree_levels.size() - 1);
			showTreeLevel();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * An ACTION_SEARCH intent is forwarded to SearchPosts with its query as "searchkey", and this
	 * activity finishes.
	 */
	public void handleSearchIntent(Intent intent) {
		Intent newIntent = new Intent(getApplicationContext(), SearchPosts.class);
		newIntent.putExtra("searchkey", intent.getStringExtra(SearchManager.QUERY));
		startActivity(newIntent);
		// Finishing keeps this unbuilt instance off the back stack behind the search results.
		finish();
	}
}

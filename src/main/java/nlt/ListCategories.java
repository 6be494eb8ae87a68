/*
 * Builds a fixed category tree of up to three levels of ObjectNLT nodes, each made from a label
 * and either a child list or null. The constructor fills the leaf lists first, then the
 * second-level lists, then the top-level list, passing each filled list to its parent node.
 * Getters hand out the lists this instance holds, so the tree is shared with callers rather than
 * rebuilt per call.
 */
package nlt;

import java.util.ArrayList;
import java.util.List;

public class ListCategories {

	/**
	 * Top-level list, filled last with seven nodes; "Latest Stories", "Top10s" and "My Story" get
	 * null instead of a child list, so code walking the tree must check for null before
	 * descending.
	 */
	List<ObjectNLT> categories_list = new ArrayList<ObjectNLT>();

	List<ObjectNLT> categ_love_child_list = new ArrayList<ObjectNLT>();
	List<ObjectNLT> categ_weddings_child_list = new ArrayList<ObjectNLT>();
	List<ObjectNLT> categ_grooming_child_list = new ArrayList<ObjectNLT>();
	List<ObjectNLT> categ_trendingnews_child_list = new ArrayList<ObjectNLT>();
	
	/**
	 * These three lists hang under entries of the weddings child list, and every node in them has
	 * null children, so no branch goes deeper than three levels.
	 */
	List<ObjectNLT> categ_weddings_thirdlevel_child_list = new ArrayList<ObjectNLT>();
	List<ObjectNLT> categ_engaged_thirdlevel_child_list = new ArrayList<ObjectNLT>();
	List<ObjectNLT> categ_bridal_looks_thirdlevel_child_list = new ArrayList<ObjectNLT>();
	

	/**
	 * Insertion order fixes each node's index, e.g. "Weddings" is index 2 of categories_list and
	 * "Bridal Looks" is index 2 of its child list; reordering these calls shifts those positions
	 * for any caller that looks nodes up by index.
	 */
	public ListCategories() {

		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Bridal Hair", null));
		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Bridal Makeup", null));
		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Fit & Fabulous", null));
		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Wedding Dresses", null));
		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Wedding Lingerie", null));
		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Wedding Shoes", null));
		categ_bridal_looks_thirdlevel_child_list.add(new ObjectNLT("Bridal Accessories", null));
		
		categ_engaged_thirdlevel_child_list.add(new ObjectNLT("Engagement", null));
		categ_engaged_thirdlevel_child_list.add(new ObjectNLT("Proposals", null));
		categ_engaged_thirdlevel_child_list.add(new ObjectNLT("Bachelorette Party", null));
		
		
		categ_weddings_thirdlevel_child_list.add(new ObjectNLT("Wedding Planning Guide", null));
		categ_weddings_thirdlevel_child_list.add(new ObjectNLT("Wedding Themes", null));
		categ_weddings_thirdlevel_child_list.add(new ObjectNLT("Wedding Decor", null));
		categ_weddings_thirdlevel_child_list.add(new ObjectNLT("Wedding Venues", null));
		categ_weddings_thirdlevel_child_list.add(new ObjectNLT("Wedding Cakes", null));
		categ_weddings_thirdlevel_child_list.add(new ObjectNLT("Wedding Photography", null));

		categ_love_child_list.add(new ObjectNLT("Dating", null));
		categ_love_child_list.add(new ObjectNLT("Relationship", null));
		categ_love_child_list.add(new ObjectNLT("Marriage", null));
		
		// Three of the four wedding children get third-level lists; "Honeymoon" gets null and so
		// has no children.
		categ_weddings_child_list.add(new ObjectNLT("Wedding Planning", categ_weddings_thirdlevel_child_list));
		categ_weddings_child_list.add(new ObjectNLT("Engaged", categ_engaged_thirdlevel_child_list));
		categ_weddings_child_list.add(new ObjectNLT("Bridal Looks", categ_bridal_looks_thirdlevel_child_list));
		categ_weddings_child_list.add(new ObjectNLT("Honeymoon", null));

		categ_grooming_child_list.add(new ObjectNLT("Skin Care", null));
		categ_grooming_child_list.add(new ObjectNLT("Hair Care", null));
		categ_grooming_child_list.add(new ObjectNLT("Health & Fitness", null));
		
		categ_trendingnews_child_list.add(new ObjectNLT("Celebrity News", null));
		categ_trendingnews_child_list.add(new ObjectNLT("Gender", null));
		categ_trendingnews_child_list.add(new ObjectNLT("Real Love Stories", null));

		categories_list.add(new ObjectNLT("Latest Stories", null));
		categories_list.add(new ObjectNLT("Love", categ_love_child_list));
		categories_list.add(new ObjectNLT("Weddings", categ_weddings_child_list));
		categories_list.add(new ObjectNLT("Grooming", categ_grooming_child_list));
		categories_list.add(new ObjectNLT("Trending News", categ_trendingnews_child_list));
		categories_list.add(new ObjectNLT("Top10s", null));
		categories_list.add(new ObjectNLT("My Story", null));

	}

	/**
	 * Each getter returns the field itself, not a copy, so adding to or removing from the returned
	 * list changes what later calls on this instance return.
	 */
	public List<ObjectNLT> get_category_list() {
		return categories_list;
	}

	public List<ObjectNLT> get_categ_love_child_list() {
		return categ_love_child_list;
	}

	public List<ObjectNLT> get_categ_weddings_child_list() {
		return categ_weddings_child_list;
	}

	public List<ObjectNLT> get_categ_grooming_child_list() {
		return categ_grooming_child_list;
	}

	public List<ObjectNLT> get_categ_trendingnews_child_list() {
		return categ_trendingnews_child_list;
	}
	
	/**
	 * Returns the same list object that the constructor passed to the "Wedding Planning" node.
	 */
	public List<ObjectNLT> get_categ_weddings_thirdlevel_child_list() {
		return categ_weddings_thirdlevel_child_list;
	}
	
	public List<ObjectNLT> get_categ_engaged_thirdlevel_child_list() {
		return categ_engaged_thirdlevel_child_list;
	}
	
	public List<ObjectNLT> get_categ_bridal_looks_thirdlevel_child_list() {
		return categ_bridal_looks_thirdlevel_child_list;
	}
}

/*
 * Carries one row of post data between callers and DatabaseHandler, which fills it from cursor
 * columns and copies it into ContentValues for writes. The same holder serves four tables: post
 * fields for latest stories and bookmarks, a count alone for the overall total, and a category id
 * plus count for per-category totals. Nothing is validated, and unset fields stay null or 0.
 */
package database;

public class Cache {

    /**
     * Only setId assigns this, so it stays 0 until a row id is copied in; updates and deletes by
     * id depend on it.
     */
    int _id;
    /**
     * Holds either the overall post count or one category's count, depending on which table the
     * holder is written to.
     */
    int _totalnumberofposts;
    String _post_id;
    String _post_title;
    String _post_thumbnail;
    String _post_slug;
    String _post_author_name;
    String _post_author_slug;
    String _post_date;
    /**
     * Only the bookmarks table stores content; the latest-stories table has no column for it.
     */
    String _post_content;

    public Cache() {
    }

    public Cache(int totalnumberofposts){
        this._totalnumberofposts = totalnumberofposts;
    }

    /**
     * The category id is kept in _post_id, where insertTotalPostsCountinAcategory reads it back
     * through getPostId.
     */
    public Cache(String categ_id, int totalnumberofposts){
        this._post_id = categ_id;
        this._totalnumberofposts = totalnumberofposts;
    }

    /**
     * Matches the latest-stories columns; _post_content stays null.
     */
    public Cache(String post_id, String post_title, String post_thumbnail,
                 String post_slug, String post_author_name, String post_author_slug, String post_date) {

        this._post_id = post_id;
        this._post_title = post_title;
        this._post_thumbnail = post_thumbnail;
        this._post_slug = post_slug;
        this._post_author_name = post_author_name;
        this._post_author_slug = post_author_slug;
        this._post_date = post_date;

    }

    /**
     * Content comes before date here, so swapping the last two arguments stores the date as
     * content.
     */
    public Cache(String post_id, String post_title, String post_thumbnail,
                 String post_slug, String post_author_name, String post_author_slug, String post_content, String post_date) {

        this._post_id = post_id;
        this._post_title = post_title;
        this._post_thumbnail = post_thumbnail;
        this._post_slug = post_slug;
        this._post_author_name = post_author_name;
        this._post_author_slug = post_author_slug;
        this._post_content = post_content;
        this._post_date = post_date;
    }

    public int getId(){
        return this._id;
    }

    public void setId(int id){
        this._id = id;
    }

    public String getPostId(){
        return this._post_id;
    }

    public void setPostId(String post_id) { this._post_id = post_id; }

    public String getPostTitle(){
        return this._post_title;
    }
    public void setPostTitle(String post_title){
        this._post_title = post_title;
    }

    public String getPostThumbnail(){
        return this._post_thumbnail;
    }
    public void setPostThumbnail(String post_thumbnail){
        this._post_thumbnail = post_thumbnail;
    }

    public String getPostSlug(){
        return this._post_slug;
    }
    public void setPostSlug(String post_slug){
        this._post_slug = post_slug;
    }

    public String getPostAuthorName(){
        return this._post_author_name;
    }

    public void setPostAuthorName(String post_author_name){
        this._post_author_name = post_author_name;
    }

    public String getPostAuthorSlug(){
        return this._post_author_slug;
    }

    public void setPostAuthorSlug(String post_author_slug){
        this._post_author_slug = post_author_slug;
    }

    public String getPostDate(){
        return this._post_date;
    }

    public void setPostDate(String post_date){
        this._post_date = post_date;
    }

    public int getTotalPostsCount(){
        return this._totalnumberofposts;
    }

    public void setTotalPostsCount(int totalnumberofposts){
        this._totalnumberofposts = totalnumberofposts;
    }

    public String getPostContent(){
        return this._post_content;
    }

    public void setPostContent(String post_content){
        this._post_content = post_content;
    }

}

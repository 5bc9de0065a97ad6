package youtube.apps.com.youtubedemo;

/**
 * The same screen as Movie_Details, started by the TV screens and TopRated, which always give the
 * extra "type".
 */
public class TVDetails extends Movie_Details {
}

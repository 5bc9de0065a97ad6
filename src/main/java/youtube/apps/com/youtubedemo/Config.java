package youtube.apps.com.youtubedemo;

/**
 * Holds the API keys; HomeActivity appends MOVIE_API_KEY to every movie request URL it builds.
 */
public final class Config {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String MOVIE_API_KEY = "YOUR_MOVIE_API_KEY";

    // private constructor prevents instantiation
    private Config() {}
}

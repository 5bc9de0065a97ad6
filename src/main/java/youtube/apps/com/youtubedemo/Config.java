package youtube.apps.com.youtubedemo;

/**
 * Holds the API keys; MOVIE_API_KEY is appended to every TMDb request URL that the app builds.
 */
public final class Config {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String MOVIE_API_KEY = "YOUR_MOVIE_API_KEY";

    // private constructor prevents instantiation
    private Config() {}
}

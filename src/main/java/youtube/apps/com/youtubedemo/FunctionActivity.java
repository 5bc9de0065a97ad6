/*
 * A single static field shared by every screen, so whichever screen wrote it last decides the
 * size.
 */
package youtube.apps.com.youtubedemo;

/**
 * Holds the poster size in pixels that the adapters and fragments set before each image is shown;
 * ImageLoader decodes each image scaled down towards it.
 */
public class FunctionActivity {

    public static int size;
}

/*
 * Immutable holder of an image URL; the URL is stored without checks.
 */
package app.platform.image.model;

/** An image given by its URL. */
public class QmImage {
    private final String url;

    public QmImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

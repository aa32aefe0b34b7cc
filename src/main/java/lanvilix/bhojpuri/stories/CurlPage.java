/*
 * Stand-in for the page of the OpenGL page-curl renderer: CurlView draws pages flat, so only the
 * front side (1) is kept; the back side (2) is never shown.
 */
package lanvilix.bhojpuri.stories;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CurlPage {

    public static final int SIDE_FRONT = 1;

    /**
     * CurlView.drawPage draws this bitmap at its own size from the page's left edge, and it is
     * clipped to the page.
     */
    Bitmap mTextureFront;
    /**
     * Painted under the texture, so it shows wherever the bitmap does not cover the page.
     */
    int mColorFront = Color.WHITE;

    /**
     * Any side other than SIDE_FRONT is ignored, so calls for the back leave the page unchanged.
     */
    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_FRONT) {
            mTextureFront = texture;
        }
    }

    public void setColor(int color, int side) {
        if (side == SIDE_FRONT) {
            mColorFront = color;
        }
    }
}

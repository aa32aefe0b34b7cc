/*
 * Stand-in for the page of the OpenGL page-curl renderer: it holds the bitmaps and colours that
 * CurlView draws flat. Side 1 is the front, side 2 the back.
 */
package lanvilix.bhojpuri.stories;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    Bitmap mTextureFront, mTextureBack;
    int mColorFront = Color.WHITE, mColorBack = Color.WHITE;

    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_BACK) {
            mTextureBack = texture;
        } else {
            mTextureFront = texture;
        }
    }

    public void setColor(int color, int side) {
        if (side == SIDE_BACK) {
            mColorBack = color;
        } else {
            mColorFront = color;
        }
    }
}

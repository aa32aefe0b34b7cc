/*
 * Stand-in for the OpenGL page-curl renderer: a plain View that shows the pages flat, one page or
 * two side by side, and turns them one at a time on a tap or swipe, with no curl animation.
 */
package lanvilix.bhojpuri.stories;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    /**
     * In two-page mode this page is drawn on the right and the page before it on the left.
     */
    private int mCurrentIndex = 0;
    private int mViewMode = SHOW_ONE_PAGE;
    /**
     * Both pages are rebuilt by every updatePages call; either one stays null when its index has
     * no page, and drawPage then leaves that half undrawn.
     */
    private CurlPage mPageCurrent, mPagePrevious;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        updatePages();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * The index is not clamped. With 4 pages, index 4 yields only a previous page (index 3), which
     * appears on the left in two-page mode and nowhere in one-page mode, and index 5 yields none.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        updatePages();
    }

    public void setViewMode(int viewMode) {
        if (viewMode != mViewMode) {
            mViewMode = viewMode;
            updatePages();
        }
    }

    // The flat pages always fill the view.
    public void setMargins(float left, float top, float right, float bottom) {
    }

    // Nothing renders in the background, so there is nothing to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mode is saved so that a setViewMode call made by the observer can be detected after
        // it returns.
        int viewMode = mViewMode;
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
        // A new view mode has asked for the pages already.
        if (viewMode == mViewMode) {
            updatePages();
        }
    }

    // Asks for the current page, then for the one before it, as the renderer did.
    private void updatePages() {
        mPageCurrent = null;
        mPagePrevious = null;
        // Before the first layout the width is 0, so a provider set in onCreate is asked for
        // nothing until onSizeChanged runs.
        if (mPageProvider == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // In two-page mode an 800 px wide view asks for 400 px wide pages.
        int pageWidth = mViewMode == SHOW_TWO_PAGES ? getWidth() / 2 : getWidth();
        int count = mPageProvider.getPageCount();
        if (mCurrentIndex >= 0 && mCurrentIndex < count) {
            mPageCurrent = new CurlPage();
            mPageProvider.updatePage(mPageCurrent, pageWidth, getHeight(), mCurrentIndex);
        }
        // The previous page is fetched whenever the index is above 0, even in one-page mode, where
        // onDraw never shows it.
        if (mCurrentIndex > 0 && mCurrentIndex <= count) {
            mPagePrevious = new CurlPage();
            mPageProvider.updatePage(mPagePrevious, pageWidth, getHeight(), mCurrentIndex - 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At index 0 the left half stays blank, because there is no previous page.
        if (mViewMode == SHOW_TWO_PAGES) {
            drawPage(canvas, mPagePrevious, 0, getWidth() / 2);
            drawPage(canvas, mPageCurrent, getWidth() / 2, getWidth());
        } else {
            drawPage(canvas, mPageCurrent, 0, getWidth());
        }
    }

    private void drawPage(Canvas canvas, CurlPage page, int left, int right) {
        if (page == null) {
            return;
        }
        canvas.save();
        // The clip keeps a bitmap wider than its half from spilling into the other page.
        canvas.clipRect(left, 0, right, getHeight());
        canvas.drawColor(page.mColorFront);
        if (page.mTextureFront != null) {
            canvas.drawBitmap(page.mTextureFront, left, 0, null);
        }
        canvas.restore();
    }

    // A tap or swipe that ends on the right half turns forward, on the left half back.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // true is returned for every event, including ACTION_DOWN, because a View that declines
        // the DOWN is not sent the matching UP.
        if (event.getAction() == MotionEvent.ACTION_UP && mPageProvider != null) {
            // With a 480 px wide view, x 300 is past 240 and turns forward, while x 20 turns back;
            // turning stops at index 0 and at the page count less one.
            if (event.getX() > getWidth() / 2f) {
                if (mCurrentIndex < mPageProvider.getPageCount() - 1) {
                    setCurrentIndex(mCurrentIndex + 1);
                }
            } else if (mCurrentIndex > 0) {
                setCurrentIndex(mCurrentIndex - 1);
            }
        }
        return true;
    }

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }
}

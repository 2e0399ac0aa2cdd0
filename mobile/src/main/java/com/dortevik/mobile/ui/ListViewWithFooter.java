/*
 * A ListView with a footer row that asks a FooterListener for more data, either when the list is
 * scrolled to its last row (SCROLL_TO_BOTTOM) or when the footer button is tapped (BUTTON). The
 * init method runs from every constructor. It inflates the footer, registers the view as its own
 * scroll listener, and applies the style, button text and text color from XML attributes. onScroll
 * keeps mLastLoadedItem so that one arrival at the bottom fires only once for a given item count.
 * While data loads, callers switch the footer between its progress indicator and the button with
 * setFooterProgressBarVisible.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;

public class ListViewWithFooter extends ListView implements AbsListView.OnScrollListener {

    public enum FooterStyle {
        SCROLL_TO_BOTTOM,
        BUTTON
    }

    private FooterStyle mFooterStyle = FooterStyle.SCROLL_TO_BOTTOM;
    private FooterListener mListener;
    private View mFooterProgress;
    private View mFooterBtn;
    private View mFooterBtnImage;
    private TextView mFooterBtnText;
    /**
     * Item count at which the bottom was last reached, or 0 while the list is scrolled away from
     * the bottom; it stops repeated onScroll calls at the same position from firing the listener
     * again.
     */
    private int mLastLoadedItem;

    public ListViewWithFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ListViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListViewWithFooter(Context context) {
        super(context);
        init(context, null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void init(Context ctx, AttributeSet attrs) {
        View footer = View.inflate(ctx, R.layout.layout_list_view_with_footer_footer, null);

        mFooterProgress = footer.findViewById(R.id.list_item_progress);
        mFooterProgress.setVisibility(View.GONE);

        mFooterBtn = footer.findViewById(R.id.footer_button);
        mFooterBtnText = (TextView) footer.findViewById(R.id.footer_button_text);
        mFooterBtnImage = footer.findViewById(R.id.footer_button_image);
        mFooterBtnImage.setVisibility(View.VISIBLE);
        mFooterBtnImage.setBackgroundResource(R.drawable.download);
        // The footer is added as non-selectable, so tapping the row itself does nothing; only the
        // button inside it has a click handler.
        addFooterView(footer, null, false);
        // The list is its own scroll listener; a later setOnScrollListener call by a caller
        // replaces it and stops scroll-to-bottom loading.
        setOnScrollListener(this);
        mFooterBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mFooterStyle == FooterStyle.BUTTON) {
                    mListener.onScrollToBottomOrFooterButtonClick();
                }
            }
        });

        if (attrs == null) {
            setFooterStyle(FooterStyle.SCROLL_TO_BOTTOM);
        } else {
            TypedArray typedArray = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.ListViewWithFooter, 0, 0);
            try {
                // Styleable indices: 1 = button text, 2 = button text color, 3 = footer style
                int footerStyleId = typedArray.getInteger(3, FooterStyle.SCROLL_TO_BOTTOM.ordinal());
                // Maps the integer attribute to the enum by ordinal; an unmatched value skips
                // setFooterStyle, leaving the field at SCROLL_TO_BOTTOM and the button as the
                // layout inflated it.
                for (FooterStyle style : FooterStyle.values()) {
                    if (style.ordinal() == footerStyleId) {
                        setFooterStyle(style);
                        break;
                    }
                }

                // A missing attribute gives null here, which setFooterButtonText turns into an
                // empty label.
                String footerBtnText = typedArray.getString(1);
                setFooterButtonText(footerBtnText);

                int defFooterBtnTextColor = Color.WHITE;
                if (typedArray.hasValue(2)) {
                    int footerBtnTextColor = typedArray.getColor(2, defFooterBtnTextColor);
                    setFooterBtnTextColor(footerBtnTextColor);
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips calls with nothing laid out, which would otherwise compare 0 + 0 == 0 on an empty
        // list and count as the bottom.
        if (visibleItemCount > 0) {
            // Example: first 5, visible 10, total 15 gives the bottom with count 15; after more
            // rows arrive and total becomes 25, reaching the bottom again gives 25 and fires
            // again.
            boolean scrolledToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            if (scrolledToBottom) {
                int count = firstVisibleItem + visibleItemCount;
                if (mLastLoadedItem != count) {
                    // Updated before the listener and style checks, so a bottom reached with no
                    // listener or in BUTTON style is not reported later at the same count.
                    mLastLoadedItem = count;
                    if (mListener == null) {
                        ASLog.w("Null listener");
                        return;
                    }
                    if (mFooterStyle != FooterStyle.SCROLL_TO_BOTTOM) {
                        ASLog.i("ListViewWithFooter.onScroll: footer style ignores scroll to bottom event");
                        return;
                    }
                    mListener.onScrollToBottomOrFooterButtonClick();
                }
            } else {
                // Leaving the bottom resets the marker, so returning to the bottom with an
                // unchanged count fires again.
                mLastLoadedItem = 0;
            }
        }
    }

    public void setFooterListener(FooterListener listener) {
        mListener = listener;
    }

    public boolean isFooterProgressBarVisible() {
        return mFooterProgress.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the button and the progress indicator together, without regard to the footer
     * style.
     */
    public void setFooterVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mFooterBtn.setVisibility(visibility);
        mFooterProgress.setVisibility(visibility);
    }

    /**
     * The progress indicator and the button are never shown at once here; hiding progress brings
     * the button back only in BUTTON style.
     */
    public void setFooterProgressBarVisible(boolean visible) {
        if (visible) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterBtn.setVisibility(View.GONE);
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterBtn.setVisibility(mFooterStyle != FooterStyle.BUTTON ? View.GONE : View.VISIBLE);
        }
    }

    public void setFooterButtonText(String footerBtnText) {
        mFooterBtnText.setText(footerBtnText != null ? footerBtnText : "");
    }

    public void setFooterBtnTextColor(int footerBtnTextColor) {
        // -1 is the int value of Color.WHITE and is applied like any other color; init calls
        // this only when the layout sets the attribute.
        mFooterBtnText.setTextColor(footerBtnTextColor);
    }

    public void setFooterStyle(FooterStyle footerStyle) {
        mFooterStyle = footerStyle;
        // While progress is showing, the button stays hidden; the new style takes effect when
        // setFooterProgressBarVisible(false) is called.
        if (!isFooterProgressBarVisible()) {
            mFooterBtn.setVisibility(mFooterStyle == FooterStyle.BUTTON ? View.VISIBLE : View.GONE);
        }
    }


    public interface FooterListener {
        void onScrollToBottomOrFooterButtonClick();
    }
}

package com.security.antivrus.total.virus.cleaner.boost.view.cleanview.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is the header and second child the content. A tap on the
 * header shows or hides the content. Inside a scroll view the content is measured at full height,
 * so a list in it shows all its rows.
 */
public class ExpandableLayout extends LinearLayout {
    private HeaderClickListener headerClickListener;

    public interface HeaderClickListener {
        void onHeaderClick();

        void onExpanded();

        void onCollapsed();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick();
                }
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnHeaderClickedListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public boolean isExpanded() {
        return getChildAt(1).getVisibility() == VISIBLE;
    }

    public void expand() {
        getChildAt(1).setVisibility(VISIBLE);
        if (headerClickListener != null) {
            headerClickListener.onExpanded();
        }
    }

    public void collapse() {
        getChildAt(1).setVisibility(GONE);
        if (headerClickListener != null) {
            headerClickListener.onCollapsed();
        }
    }
}

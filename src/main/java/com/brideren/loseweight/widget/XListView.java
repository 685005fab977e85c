/*
 * Adds a text header and a text footer to a ListView. The header's height follows a downward drag
 * at the top of the list, and the footer stays hidden until load-more is enabled. Releasing with
 * the header taller than 60 dp starts a refresh, and the header holds that height until
 * stopRefresh. A footer tap, or the scroll coming to rest on the last row, starts a load until
 * stopLoadMore. The flags mRefreshing and mPullLoading keep each request from starting twice while
 * one is running.
 */
package com.brideren.loseweight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling the list down at its
 * top past the header's full height calls onRefresh(); the footer calls onLoadMore() when tapped
 * or when the list comes to rest at its end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    //拖动距离与头部高度之比
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * 60 dp in pixels. It is the refresh threshold, the header height while refreshing and the
     * footer's minimum height.
     */
    private final int mHeaderFullHeight;
    private TextView mHeaderView, mFooterView;
    private IXListViewListener mListener;
    /**
     * -1 means no gesture is being tracked. Release resets it, and the next event seeds it.
     */
    private float mLastY = -1;
    private boolean mPullLoading, mRefreshing, mPullLoadEnable;
    private String mRefreshTime;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderFullHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header stays invisible until pulled. It is added as a header,
        // so item click positions count it as row 0.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinHeight(mHeaderFullHeight);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // Load-more starts disabled, with the footer hidden, until a caller enables it.
        setPullLoadEnable(false);
        setOnScrollListener(this);
        updateHeader("下拉刷新");
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        mFooterView.setText("查看更多");
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
        updateHeader("下拉刷新");
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        updateHeader("下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the gesture's ACTION_DOWN never arrived here, the first event seeds mLastY, so the
        // first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderView.getLayoutParams().height;
                // The header moves only while no refresh runs and the first visible position is 0.
                // Once it has height, upward moves shrink it as well.
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // The drag is damped by OFFSET_RADIO: a 90 px finger move adds 50 px of header
                    // height.
                    setHeaderHeight(height + (int) (deltaY / OFFSET_RADIO));
                    updateHeader(mHeaderView.getLayoutParams().height > mHeaderFullHeight ? "松开刷新" : "下拉刷新");
                    // Returning true here keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Above the threshold, the header snaps to exactly its full height and onRefresh
                // runs once. Below it, the header collapses. During a refresh, a release leaves
                // the header as it is.
                if (!mRefreshing && mHeaderView.getLayoutParams().height > mHeaderFullHeight) {
                    mRefreshing = true;
                    setHeaderHeight(mHeaderFullHeight);
                    updateHeader("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // Releases also reach the ListView, so it still sees the gesture end.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this matches once the footer row is visible.
        // If every row fits on screen, it also fires whenever scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // Does nothing while load-more is off or a load is running. mPullLoading stays set until
        // stopLoadMore.
        if (mPullLoadEnable && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Clamps at 0 so an upward drag cannot make the height negative.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeader(String hint) {
        // Once a refresh time is set, it appears as a second line under every hint.
        mHeaderView.setText(mRefreshTime == null ? hint : hint + "\n上次更新: " + mRefreshTime);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

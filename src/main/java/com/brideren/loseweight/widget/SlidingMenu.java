package com.brideren.loseweight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A left menu beside the content. Its one child is a horizontal row of the menu and the content;
 * scrolled to the menu's width the menu is closed, scrolled to 0 it is open. A horizontal swipe
 * drags it, and on release it settles open or closed, whichever is nearer.
 */
public class SlidingMenu extends HorizontalScrollView {
    private int mScreenWidth;
    //菜单打开时内容露出的宽度
    private int mMenuRightPadding;
    private int mMenuWidth;
    private boolean once;
    private boolean isOpen;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mMenuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            mMenuWidth = mScreenWidth - mMenuRightPadding;
            wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
            wrapper.getChildAt(1).getLayoutParams().width = mScreenWidth;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getScrollX() < mMenuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(0, 0);
        isOpen = true;
    }

    public void closeMenu() {
        smoothScrollTo(mMenuWidth, 0);
        isOpen = false;
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}

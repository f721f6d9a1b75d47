// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu (jfeinstein10): a
// FrameLayout holding the content and, over it, a side menu that showMenu/toggle show and
// showContent/toggle hide again, as does a tap on the content beside the open menu. No drag gestures.
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /**
     * Width of the content strip left visible beside the open menu.
     */
    private static final int BEHIND_OFFSET_DP = 60;

    private View mContent;
    private View mMenu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = (int) (BEHIND_OFFSET_DP * getResources().getDisplayMetrics().density);
        menu.setVisibility(View.GONE);
        addView(menu, params);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mMenu.setVisibility(View.VISIBLE);
        mMenu.bringToFront();
    }

    public void showContent() {
        mMenu.setVisibility(View.GONE);
    }

    /**
     * A touch on the strip of content beside the open menu closes the menu, and goes no further.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isMenuShowing() && event.getX() > mMenu.getRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isMenuShowing()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isMenuShowing() {
        return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
    }
}

/*
 * A list-row layout whose overflow button opens a small popup with laud and comment actions,
 * reporting the chosen action with the row's position to an OnMoreListener. The popup is inflated
 * on first use and then reused, and its two action rows use this view as their click listener, so
 * one switch in onClick handles opening, both actions and dismissal. lastPosition records which
 * position last opened the popup, so a second click can reset the toggle instead of reopening it.
 * Until setPosition is called, the reported position is 0.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tormetro.jingleclient.R;

public class ItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Found in onFinishInflate, so it is only set when this view is inflated from XML.
     */
    private View mMoreView;

    private int mPosition;
    /**
     * Starts at -1, which differs from any non-negative position, so the first click on the button
     * always shows the popup.
     */
    private int lastPosition = -1;

    private PopupWindow mMorePopupWindow;
    private OnMoreListener onMoreListener;

    /**
     * Popup content size, measured once when the popup is built and reused for every later show to
     * compute the offset.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain iv_item_extend, or the next line throws NullPointerException.
        // When the view is built with new ItemView(context) instead of being inflated, this method
        // never runs and the button gets no listener.
        mMoreView = findViewById(R.id.iv_item_extend);
        mMoreView.setOnClickListener(this);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }


    public void setMoreListener(OnMoreListener l) {
        this.onMoreListener = l;
    }


    private void showMore(View moreBtnView) {
        if (mMorePopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater
                    .inflate(R.layout.circle_list_1_item_more, null, false);
            mMorePopupWindow = new PopupWindow(rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background is set so that outside touches can dismiss the popup.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // The popup has not been laid out before it is shown, so its getWidth and getHeight
            // would be 0. Measuring with unspecified specs gives its natural content size.
            rootView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            mShowMorePopupWindowWidth = rootView.getMeasuredWidth();
            mShowMorePopupWindowHeight = rootView.getMeasuredHeight();

            View contentView = mMorePopupWindow.getContentView();


            LinearLayout ll_land = (LinearLayout) contentView.findViewById(R.id.ll_item_more_land);
            LinearLayout ll_comment = (LinearLayout) contentView.findViewById(R.id.ll_item_more_comment);
            ll_land.setOnClickListener(this);
            ll_comment.setOnClickListener(this);
        }

        int heightMoreBtnView = moreBtnView.getHeight();
        mMorePopupWindow.setAnimationStyle(R.style.MorePop);
        // The x offset of minus the popup width puts the popup's right edge at the button's left
        // edge. For the y offset, take a popup 60 tall and a button 40 tall: yoff is -50, so the
        // popup's top is 10 above the button's top and both centres line up.
        mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth,
                -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_item_extend:
                // A click shows the popup only if the last shown position differs. A repeat click
                // on the same position resets instead, so the click after that shows it again.
                // Picking laud or comment resets it too.
                if (lastPosition != mPosition){
                    showMore(v);
                    lastPosition = mPosition;
                } else {
                    lastPosition = -1;
                }

                break;

            case R.id.ll_item_more_land:
                // With no listener set, the popup stays open and lastPosition is left unchanged.
                if (onMoreListener != null) {
                    onMoreListener.onLaud(mPosition);
                    if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                        mMorePopupWindow.dismiss();
                        lastPosition = -1;
                    }
                }
                break;
            case R.id.ll_item_more_comment:
                if (onMoreListener != null) {
                    onMoreListener.onComment(mPosition);
                    if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
                        mMorePopupWindow.dismiss();
                        lastPosition = -1;
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Both callbacks receive the row's mPosition at the time of the click.
     */
    public interface OnMoreListener {
        public void onLaud(int position);

        public void onComment(int position);
    }
}

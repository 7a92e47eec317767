/*
 * Shows a laud/comment popup next to an anchor view as soon as it is constructed, and reports a
 * tapped action to a Handler instead of a listener interface. A laud tap sends a Message with what
 * 100 and a comment tap sends one with what 200, each with arg1 set to the position passed in, and
 * then the popup closes. Each instance owns its own popup. isShowing and dismiss let the caller
 * check or close it, and the dismiss listener is called however the popup closes.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tormetro.jingleclient.R;

public class MorePop implements View.OnClickListener{

    private int position;
    private Handler handler;
    private View view;
    private PopupWindow.OnDismissListener dismissListener;

    private PopupWindow popupWindow;

    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;


    /**
     * Building the object also shows the popup. handler must not be null, because onClick sends to
     * it without a check. If view has not been laid out yet, its height is 0, which moves the
     * popup's vertical offset.
     */
    public MorePop(View view, Context context, int position, Handler handler,PopupWindow.OnDismissListener dismissListener) {
        this.handler = handler;
        this.view = view;
        this.position = position;

        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater
                    .inflate(R.layout.circle_list_1_item_more, null, false);
            popupWindow = new PopupWindow(rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // The popup has not been laid out before it is shown, so it is measured here to get
            // its natural size for the offset below.
            rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mShowMorePopupWindowWidth = rootView.getMeasuredWidth();
            mShowMorePopupWindowHeight = rootView.getMeasuredHeight();

            View contentView = popupWindow.getContentView();

            LinearLayout ll_land = (LinearLayout) contentView.findViewById(R.id.ll_item_more_land);
            LinearLayout ll_comment = (LinearLayout) contentView.findViewById(R.id.ll_item_more_comment);
            ll_land.setOnClickListener(this);
            ll_comment.setOnClickListener(this);
            
            
            // The listener fires on every dismissal: after a row tap, after an outside touch and
            // after dismiss().
            popupWindow.setOnDismissListener(dismissListener);
        }

        int heightMoreBtnView = view.getHeight();
        popupWindow.setAnimationStyle(R.style.MorePop);
        // With a popup 60 tall and an anchor 40 tall, yoff is -50, which centres the popup
        // vertically on the anchor. The x offset of minus the popup width puts the popup just to
        // the anchor's left.
        popupWindow.showAsDropDown(view, -mShowMorePopupWindowWidth,
                -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
    }


    /**
     * Returns false when no popup exists as well as when it is hidden.
     */
    public boolean isShowing(){
        if (popupWindow != null && popupWindow.isShowing()){
            return true;
        }
        return false;
    }

    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        Message msg = new Message();
        switch (view.getId()){
            case R.id.ll_item_more_land:
                msg.what = 100;
                msg.arg1 = position;
                // The message is sent before the dismiss, so the handler receives the action even
                // if the dismiss listener changes state.
                handler.sendMessage(msg);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.ll_item_more_comment:
                msg.what = 200;
                msg.arg1 = position;
                handler.sendMessage(msg);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }
}

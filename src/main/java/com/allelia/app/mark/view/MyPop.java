/*
 * PopupWindow whose list contents and click handling are supplied after construction, in the order
 * setData, setListener, then show. The list view is looked up once in the constructor and reused,
 * so each later setData call just swaps in a new adapter.
 */
package com.allelia.app.mark.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.allelia.app.mark.MarkXinePingActivity;
import com.allelia.app.mark.R;
import com.allelia.app.mark.adapter.ReviewListAdapter;
import com.allelia.app.mark.model.BufferBean;

import java.util.List;

/**
 * Review task list of MarkXinePingActivity: a half-screen panel at the right, one
 * ReviewListAdapter row per task. The item-click listener handles the pick.
 */
public class MyPop extends PopupWindow {

    private final MarkXinePingActivity activity;
    private final ListView listView;

    public MyPop(MarkXinePingActivity activity) {
        // Width is half the screen width in pixels, so a 1080 px wide screen gives 540. Height
        // fills the parent, and focusable true lets the popup take touches and the back key.
        super(activity.getLayoutInflater().inflate(R.layout.popup_buffer, null),
                activity.getResources().getDisplayMetrics().widthPixels / 2,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        listView = getContentView().findViewById(R.id.popup_buffer_list);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // panel dismisses it.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.write)));
        setOutsideTouchable(true);
    }

    public void setData(List<BufferBean.DataBean.BufferTaskBean> bufferTasks) {
        // A new ReviewListAdapter is built on every call, and the list is handed to it as is.
        listView.setAdapter(new ReviewListAdapter(activity, bufferTasks));
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void show(View anchor) {
        // RIGHT|TOP with zero offsets pins the panel to the top-right corner of the anchor's
        // window; the anchor only picks the window.
        showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }
}

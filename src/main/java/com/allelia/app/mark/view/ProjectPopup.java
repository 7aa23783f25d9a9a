/*
 * Unlike MyPop, this popup fixes its list, adapter and item-click listener in the constructor, so
 * a new project list needs a new popup. setBackgroundAlpha changes the window of the activity that
 * is passed in, not the popup. Nothing here undoes a dimming call, so a later call with 1 has to
 * restore the window.
 */
package com.allelia.app.mark.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.allelia.app.mark.R;
import com.allelia.app.mark.adapter.HomeAdapter;
import com.allelia.app.mark.model.ShouyeBean;

import java.util.List;

/**
 * Project chooser of the login screen: one HomeAdapter row per project, dropped down under the
 * tapped view. The item-click listener handles the pick.
 */
public class ProjectPopup extends PopupWindow {

    public ProjectPopup(Activity activity, AdapterView.OnItemClickListener listener, List<ShouyeBean.DataBean> projects) {
        // The popup is full width and as tall as its content. It is focusable, so it takes touches
        // and the back key while shown.
        super(activity.getLayoutInflater().inflate(R.layout.popup_project, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = getContentView().findViewById(R.id.popup_project_list);
        listView.setAdapter(new HomeAdapter(activity, projects));
        listView.setOnItemClickListener(listener);
        // The background is paired with outside-touchable, so tapping outside the list closes the
        // popup.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.write)));
        setOutsideTouchable(true);
    }

    /**
     * Dims (alpha below 1) or restores (1) the activity behind the popup.
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        // The window's current attributes are edited and then written back. setAttributes is the
        // step that applies the new alpha, so changing params alone would not dim anything.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void show(View anchor) {
        // The popup opens below the anchor's bottom-left corner, with no offset.
        showAsDropDown(anchor);
    }
}

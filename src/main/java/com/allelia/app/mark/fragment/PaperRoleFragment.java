/*
 * Shared base for the task hub's tabs. A subclass constructor sets taskType, paperRoleCallback and
 * refreshCallback, and onCreateView hands refreshCallback to the view. onResume and each pull call
 * loadPapers, and the reply arrives in paperRoleCallback, which fills the adapter or calls
 * showEmptyOrError. The project and teacher ids come from the "usermark" preferences.
 */
package com.allelia.app.mark.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allelia.app.mark.R;
import com.allelia.app.mark.adapter.PaperListAdapter;
import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.widget.refresh.CustomRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One tab of the task hub: lists the teacher's paper roles of one task type, loading them each
 * time the tab is shown and on every pull. Each tab sets its task type and its callback pair.
 */
abstract class PaperRoleFragment extends Fragment {
    CustomRefreshView refreshView;
    /**
     * Replaced by each successful reply; the callbacks filter it in place before handing it to the
     * adapter.
     */
    List<BasePaperRoleModel.Paperrole> paperRoles;
    PaperListAdapter adapter;
    String taskType;
    ApiCallback<BasePaperRoleModel> paperRoleCallback;
    CustomRefreshView.LoadListener refreshCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshView = (CustomRefreshView) inflater.inflate(R.layout.fragment_paper_list, container, false);
        // The ids are read from the saved preferences: two of the ways into the hub pass no extras.
        adapter = new PaperListAdapter(getActivity(), (String) SpUtils.get(getActivity(), "usermark", "teacherid", ""));
        refreshView.setAdapter(adapter);
        refreshView.setLoadMoreEnable(false);
        // refreshCallback must already be set by the subclass constructor when this runs.
        refreshView.setOnLoadListener(refreshCallback);
        return refreshView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the tab resumes, not only on the first
        // show.
        loadPapers();
    }

    void loadPapers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectid", SpUtils.get(getActivity(), "usermark", "projectid", ""));
            jsonObject.put("teacherid", SpUtils.get(getActivity(), "usermark", "teacherid", ""));
            jsonObject.put("tasktype", taskType);
            jsonObject.put("lsh", SpUtils.get(getActivity(), "usermark", "lsd", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ApiClient posts replies on the main thread, so paperRoleCallback may update refreshView
        // and the adapter directly.
        ApiClient.getInstance().getMarkService().getPaperRole(jsonObject.toString()).enqueue(paperRoleCallback);
    }

    /**
     * 0 shows the empty state, 1 the failed state; either way the rows of an earlier load go.
     */
    void showEmptyOrError(int type) {
        adapter.setData(null, taskType, null);
        if (type == 0) {
            refreshView.showEmpty();
        } else {
            refreshView.showError();
        }
    }
}

/*
 * Handles the getPaperRole reply for the marking tab. The refresh state always ends first. A
 * usable reply stores the first Data entry's roles on the fragment, filters them in place and
 * gives them to the adapter with the teacher name. Anything else clears the adapter through
 * showEmptyOrError.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

/**
 * Puts the marking roles (task type "0") that have an item id into the list, or shows
 * the empty or failed state.
 */
class ExaminationPaperRoleCallback extends ApiCallback<BasePaperRoleModel> {
    final ExaminationPapersFragment papersFragment;

    ExaminationPaperRoleCallback(ExaminationPapersFragment papersFragment) {
        this.papersFragment = papersFragment;
    }

    @Override
    public void onSuccess(Call<BasePaperRoleModel> call, BasePaperRoleModel model) {
        papersFragment.refreshView.complete();
        Logger.d(model.toString());
        // Short-circuits so that get(0) and getPaperrole run only on non-null, non-empty data. A
        // reply without roles shows the empty state rather than the error state.
        if (model.getData() != null && model.getData().size() > 0 && model.getData().get(0).getPaperrole() != null) {
            papersFragment.paperRoles = model.getData().get(0).getPaperrole();
            // drop roles without an item id
            for (int i = papersFragment.paperRoles.size() - 1; i >= 0; i--) {
                if (papersFragment.paperRoles.get(i).getItemid() == null || papersFragment.paperRoles.get(i).getItemid().equals("")) {
                    papersFragment.paperRoles.remove(i);
                }
            }
            if (papersFragment.paperRoles.size() > 0) {
                papersFragment.adapter.setData(papersFragment.paperRoles, "0", model.getTeachername());
            } else {
                papersFragment.showEmptyOrError(0);
            }
        } else {
            papersFragment.showEmptyOrError(0);
        }
    }

    @Override
    public void onFailure(Call<BasePaperRoleModel> call, Throwable t) {
        papersFragment.refreshView.complete();
        papersFragment.showEmptyOrError(1);
        ToastUtils.show(papersFragment.getActivity(),
                ExceptionHandle.handle(t).message);
    }
}

/*
 * Applies the same success and failure handling to ReevaluationFragment, tagging the adapter data
 * with "93" instead. Success keeps the first data entry's roles that have a non-empty item id, or
 * calls showEmptyOrError(0) when none remain. Failure completes the refresh view, calls
 * showEmptyOrError(1) and toasts the ExceptionHandle message.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

class ReevaluationPaperRoleCallback extends ApiCallback<BasePaperRoleModel> {
    final ReevaluationFragment reevaluationFragment;

    ReevaluationPaperRoleCallback(ReevaluationFragment reevaluationFragment) {
        this.reevaluationFragment = reevaluationFragment;
    }

    @Override
    public void onSuccess(Call<BasePaperRoleModel> call, BasePaperRoleModel basePaperRoleModel) {
        reevaluationFragment.refreshView.complete();
        Logger.d(basePaperRoleModel.toString());
        if(basePaperRoleModel.getData()!=null&&basePaperRoleModel.getData().size()>0 && basePaperRoleModel.getData().get(0).getPaperrole()!=null) {
            reevaluationFragment.paperRoles = basePaperRoleModel.getData().get(0).getPaperrole();
            // drop roles without an item id
            for (int i = reevaluationFragment.paperRoles.size() - 1; i >= 0; i--) {
                // Iterating backwards keeps indexes valid after remove(i). For roles with item ids
                // "", null and "5", the loop keeps index 2, then removes indexes 1 and 0, leaving
                // one role. A forward walk would skip whichever role shifted into a removed slot.
                if (reevaluationFragment.paperRoles.get(i).getItemid() == null || reevaluationFragment.paperRoles.get(i).getItemid().equals("")) {
                    reevaluationFragment.paperRoles.remove(i);
                }
            }
            if(reevaluationFragment.paperRoles!=null&& reevaluationFragment.paperRoles.size()>0) {
                reevaluationFragment.adapter.setData(reevaluationFragment.paperRoles, "93", basePaperRoleModel.getTeachername());
            }else{
                reevaluationFragment.showEmptyOrError(0);
            }
        }
        else{
            reevaluationFragment.showEmptyOrError(0);
        }
    }

    @Override
    public void onFailure(Call<BasePaperRoleModel> call, Throwable t) {
        reevaluationFragment.refreshView.complete();
        reevaluationFragment.showEmptyOrError(1);
        ToastUtils.show(reevaluationFragment.getActivity(),
                ExceptionHandle.handle(t).message);
    }
}

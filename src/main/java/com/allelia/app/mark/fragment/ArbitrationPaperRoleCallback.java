/*
 * Handles the getPaperRole reply for the arbitration tab. Both outcomes first end the refresh
 * state, then either fill the fragment's adapter or clear it through showEmptyOrError. On success
 * only the first Data entry is read; its role list is stored on the fragment and filtered in
 * place.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

/**
 * Puts the arbitration roles (task type "90") that have an item id into the list, or shows
 * the empty or failed state.
 */
class ArbitrationPaperRoleCallback extends ApiCallback<BasePaperRoleModel> {
    final ArbitrationFragment arbitrationFragment;

    ArbitrationPaperRoleCallback(ArbitrationFragment arbitrationFragment) {
        this.arbitrationFragment = arbitrationFragment;
    }

    @Override
    public void onSuccess(Call<BasePaperRoleModel> call, BasePaperRoleModel model) {
        arbitrationFragment.refreshView.complete();
        Logger.d(model.toString());
        // The checks run in order, so each getter runs only when the one before it is non-null. A
        // missing or empty Data list counts as empty, not failed.
        if (model.getData() != null && model.getData().size() > 0 && model.getData().get(0).getPaperrole() != null) {
            arbitrationFragment.paperRoles = model.getData().get(0).getPaperrole();
            // drop roles without an item id
            for (int i = arbitrationFragment.paperRoles.size() - 1; i >= 0; i--) {
                if (arbitrationFragment.paperRoles.get(i).getItemid() == null || arbitrationFragment.paperRoles.get(i).getItemid().equals("")) {
                    arbitrationFragment.paperRoles.remove(i);
                }
            }
            if (arbitrationFragment.paperRoles.size() > 0) {
                arbitrationFragment.adapter.setData(arbitrationFragment.paperRoles, "90", model.getTeachername());
            } else {
                arbitrationFragment.showEmptyOrError(0);
            }
        } else {
            arbitrationFragment.showEmptyOrError(0);
        }
    }

    @Override
    public void onFailure(Call<BasePaperRoleModel> call, Throwable t) {
        arbitrationFragment.refreshView.complete();
        // Type 1 selects the error view, which tells a failed request apart from a reply with no
        // roles.
        arbitrationFragment.showEmptyOrError(1);
        ToastUtils.show(arbitrationFragment.getActivity(),
                ExceptionHandle.handle(t).message);
    }
}

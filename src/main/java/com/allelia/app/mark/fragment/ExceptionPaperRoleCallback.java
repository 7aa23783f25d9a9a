/*
 * Handles the paper-role response for ExceptionFragment, reading and writing that fragment's
 * refreshView, paperRoles field and adapter directly. On success it keeps the first data entry's
 * roles whose item id is non-null and non-empty, then hands them to the adapter with "92" and the
 * teacher name. A missing or emptied list calls showEmptyOrError(0). On failure it calls
 * showEmptyOrError(1) and toasts the message ExceptionHandle derives from the throwable.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

class ExceptionPaperRoleCallback extends ApiCallback<BasePaperRoleModel> {
    final ExceptionFragment exceptionFragment;

    ExceptionPaperRoleCallback(ExceptionFragment exceptionFragment) {
        this.exceptionFragment = exceptionFragment;
    }

    @Override
    public void onSuccess(Call<BasePaperRoleModel> call, BasePaperRoleModel model) {
        // Called before any branch, so the refresh view is completed whether the data is usable or
        // not.
        exceptionFragment.refreshView.complete();
        Logger.d(model.toString());
        if(model.getData()!=null&& model.getData().size()>0 && model.getData().get(0).getPaperrole()!=null) {
            exceptionFragment.paperRoles = model.getData().get(0).getPaperrole();
            // drop roles without an item id
            for (int i = exceptionFragment.paperRoles.size() - 1; i >= 0; i--) {
                // The walk runs from the end so each remove(i) shifts only elements already
                // checked.
                if (exceptionFragment.paperRoles.get(i).getItemid() == null || exceptionFragment.paperRoles.get(i).getItemid().equals("")) {
                    exceptionFragment.paperRoles.remove(i);
                }
            }
            if(exceptionFragment.paperRoles!=null&&exceptionFragment.paperRoles.size()>0) {
                exceptionFragment.adapter.setData(exceptionFragment.paperRoles, "92", model.getTeachername());
            }else{
                exceptionFragment.showEmptyOrError(0);
            }
        }else{
            exceptionFragment.showEmptyOrError(0);
        }
    }

    @Override
    public void onFailure(Call<BasePaperRoleModel> call, Throwable t) {
        exceptionFragment.refreshView.complete();
        exceptionFragment.showEmptyOrError(1);
        ToastUtils.show(exceptionFragment.getActivity(),
                ExceptionHandle.handle(t).message);
    }
    }

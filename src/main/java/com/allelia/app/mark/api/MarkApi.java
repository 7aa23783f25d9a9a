/*
 * Retrofit interface used for both the portal and marking servers; ApiClient builds it on either
 * base URL. The POST paths are relative, so they resolve against that base. Each POST takes an
 * already serialized JSON string, which the scalars converter sends as is, and Gson parses the
 * reply into the named model.
 */
package com.allelia.app.mark.api;

import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.model.LoginBean;
import com.allelia.app.mark.model.LoginYwyBean;
import com.allelia.app.mark.model.MarkBean;
import com.allelia.app.mark.model.MarkXinePingBean;
import com.allelia.app.mark.model.NewTaskBean;
import com.allelia.app.mark.model.QuanJuanBean;
import com.allelia.app.mark.model.QuitSystemBean;
import com.allelia.app.mark.model.ResetPswdYwyBean;
import com.allelia.app.mark.model.ResetPswdBean;
import com.allelia.app.mark.model.RoleBean;
import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.model.SubmitBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The marking server's calls: the project list by GET, every other call a POST of a JSON string to
 * the path named as the method.
 */
public interface MarkApi {

    @GET
    Call<ShouyeBean> getByUrl(@Url String url);

    @GET
    Call<ShouyeBean> getProjectList(@Url String url);

    @POST("login")
    Call<LoginBean> login(@Body String json);

    @POST("loginYwy")
    Call<LoginYwyBean> loginYwy(@Body String json);

    @POST("resetPassword")
    Call<ResetPswdBean> resetPassword(@Body String json);

    @POST("resetPasswordYwy")
    Call<ResetPswdYwyBean> resetPasswordYwy(@Body String json);

    @POST("getRoles")
    Call<RoleBean> getRoles(@Body String json);

    @POST("getPaperRole")
    Call<BasePaperRoleModel> getPaperRole(@Body String json);

    @POST("getFullPaper")
    Call<QuanJuanBean> getFullPaper(@Body String json);

    @POST("getMarkTask")
    Call<MarkBean> getMarkTask(@Body String json);

    @POST("requestMarkTask")
    Call<MarkXinePingBean> requestMarkTask(@Body String json);

    @POST("getBufferList")
    Call<BufferBean> getBufferList(@Body String json);

    /**
     * getReviewTask and requestReviewTask share the BufferBean reply type with getBufferList.
     */
    @POST("getReviewTask")
    Call<BufferBean> getReviewTask(@Body String json);

    @POST("requestReviewTask")
    Call<BufferBean> requestReviewTask(@Body String json);

    /**
     * The three submit calls all reply with a SubmitBean.
     */
    @POST("submitMark")
    Call<SubmitBean> submitMark(@Body String json);

    @POST("submitProblemMark")
    Call<SubmitBean> submitProblemMark(@Body String json);

    @POST("submitProblem")
    Call<SubmitBean> submitProblem(@Body String json);

    /**
     * quitSystem and exitMark both reply with a QuitSystemBean.
     */
    @POST("quitSystem")
    Call<QuitSystemBean> quitSystem(@Body String json);

    @POST("exitMark")
    Call<QuitSystemBean> exitMark(@Body String json);

    /**
     * getTaskList and requestNextTask both reply with a NewTaskBean, whose data holds the task
     * list.
     */
    @POST("getTaskList")
    Call<NewTaskBean> getTaskList(@Body String json);

    @POST("requestNextTask")
    Call<NewTaskBean> requestNextTask(@Body String json);
}

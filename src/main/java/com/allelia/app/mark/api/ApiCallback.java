/*
 * Base for the app's Retrofit callbacks. Subclasses implement onSuccess and the inherited
 * onFailure, so HTTP errors, empty bodies and transport errors all reach the same onFailure.
 */
package com.allelia.app.mark.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a 2xx reply's body to onSuccess; a non-2xx reply or an empty body
 * goes to onFailure as an HttpException.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response.body());
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void onSuccess(Call<T> call, T body);
}

/*
 * Five form-encoded POST endpoints, each relative to the base URL. Each takes a single "params"
 * field that holds JSON text. Each returns the raw ResponseBody, so the caller parses the reply.
 */
package com.quaralia.app.mobileshield.restapi;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface IBztApi {

    @FormUrlEncoded
    @POST(value = "sendsmsvcode")
    Call<ResponseBody> sendsmsvcode(@Field(value = "params") String params);

    @FormUrlEncoded
    @POST(value = "checksmsvcode")
    Call<ResponseBody> checksmsvcode(@Field(value = "params") String params);

    @FormUrlEncoded
    @POST(value = "editpassword")
    Call<ResponseBody> editPassWord(@Field(value = "params") String params);

    @FormUrlEncoded
    @POST(value = "setpassword")
    Call<ResponseBody> setPassWord(@Field(value = "params") String params);

    @FormUrlEncoded
    @POST(value = "gethelpinfo")
    Call<ResponseBody> getHelpInfo(@Field(value = "params") String params);
}

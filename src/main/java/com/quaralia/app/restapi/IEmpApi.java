package com.quaralia.app.restapi;

import retrofit2.Call;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IEmpApi {

    /**
     * 检查用户权限
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "checkUser")
    Call<ResponseBody> checkUser(@Field(value = "params") String params);

    /**
     * 获取模块信息
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "modulelist")
    Call<ResponseBody> modulelist(@Field(value = "params") String params);

    /**
     * 反馈意见
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "feedback")
    Call<ResponseBody> feedback(@Field(value = "params") String params);

    /**
     * 上传错误日志
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "uploaderrorlog")
    Call<ResponseBody> uploaderrorlog(@Field(value = "params") String params);

    /**
     * 获取应用配置参数
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "getAppParams")
    Call<ResponseBody> getAppParams(@Field(value = "params") String params);

    /**
     * 获取升级信息
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "update")
    Call<ResponseBody> update(@Field(value = "params") String params);

}

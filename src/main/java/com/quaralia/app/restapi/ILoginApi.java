package com.quaralia.app.restapi;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface ILoginApi {

    /**
     * 人脸识别
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "AlipayFaceCheck")
    Call<ResponseBody> AlipayFaceCheck(@Field(value = "params") String params);

    /**
     * 获取用户信息
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "getuserinfo_guid_v7")
    Call<ResponseBody> getUserInfo(@Field(value = "params") String params);

    /**
     * 获取未处理消息数量
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "getundealmessagenum")
    Call<ResponseBody> getUndealMessageNum(@Field(value = "params") String params);


    /**
     * GetFaceReconize获取人脸识别的Reconize
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "facereconize")
    Call<ResponseBody> getFaceReconize(@Field(value = "params") String params);

    /**
     * 判断是否有人脸照片
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "HasFaceImage")
    Call<ResponseBody> getHasFaceImage(@Field(value = "params") String params);

    /**
     * 人脸识别上传照片
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "PostFaceImage")
    Call<ResponseBody> getPostFaceImage(@Field(value = "params") String params);


    /**
     * 获取短信验证码
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "SendSMSCode")
    Call<ResponseBody> postSendSMSCode(@Field(value = "params") String params);

    /**
     * 登录
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "login")
    Call<ResponseBody> login(@Field(value = "params") String params);
}

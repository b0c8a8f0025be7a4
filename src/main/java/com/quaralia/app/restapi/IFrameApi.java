package com.quaralia.app.restapi;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface IFrameApi {

    /**
     * 获取角标数量
     *
     * @param params 请求参数
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST(value = "getcornercountlist_v7")
    Call<ResponseBody> getTips(@Field(value = "params") String params);

    /**
     * 模块更新信息
     *
     * @param url 请求地址
     * @return Call<ResponseBody>
     */
    @POST
    Call<ResponseBody> getModuleTips(@Url String url);

    /**
     * 附件上传
     *
     * @param attachfilename 附件名称
     * @param contenttype    内容类型
     * @param clientguid     客户端guid
     * @param clienttag      客户端标识
     * @param clientinfo     客户端信息
     * @param documenttype   文件类型
     * @param uploadFile     上传的文件
     * @return Call<ResponseBody>
     */
    @Multipart
    @POST(value = "uploadattach_v7")
    Call<ResponseBody> uploadAttach(@Part(value = "attachfilename") RequestBody attachfilename,
                                    @Part(value = "contenttype") RequestBody contenttype,
                                    @Part(value = "documenttype") RequestBody documenttype,
                                    @Part(value = "clienttag") RequestBody clienttag,
                                    @Part(value = "clientinfo") RequestBody clientinfo,
                                    @Part(value = "clientguid") RequestBody clientguid,
                                    @Part MultipartBody.Part uploadFile);
}

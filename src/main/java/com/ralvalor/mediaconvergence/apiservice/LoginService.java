package com.ralvalor.mediaconvergence.apiservice;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Login and account calls. Calls about the signed-in user carry its session id (CommonService.TOKEN).
 */
public interface LoginService {
    /**
     * 发送短信验证码
     *
     * @param type 0 login or verify the bound number, 1 bind a new number
     */
    @FormUrlEncoded
    @POST("1.0/user/sendSms")
    Observable<JSONObject> sendSMS(@Field("mobile") String mobile, @Field("type") int type);

    /**
     * 手机号+验证码登录, answers {"user":{...}}
     */
    @FormUrlEncoded
    @POST("1.0/user/mobileLogin")
    Observable<JSONObject> loginByMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 校验已绑定手机号的验证码
     */
    @FormUrlEncoded
    @POST("1.0/user/verifySms" + CommonService.TOKEN)
    Observable<JSONObject> verifySms(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("1.0/user/bindMobile" + CommonService.TOKEN)
    Observable<JSONObject> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 获取用户信息, answers {"user":{...}}
     */
    @GET("1.0/user/info" + CommonService.TOKEN)
    Observable<JSONObject> obtainUserInfo();

    /**
     * 修改昵称, answers {"user":{...}}
     */
    @FormUrlEncoded
    @POST("1.0/user/updateNickname" + CommonService.TOKEN)
    Observable<JSONObject> updateNickname(@Field("nickname") String nickname);

    /**
     * 上传头像: the image file's bytes in Base64; answers {"user":{...}}
     */
    @FormUrlEncoded
    @POST("1.0/user/uploadAvatar" + CommonService.TOKEN)
    Observable<JSONObject> uploadAvatar(@Field("avatar") String avatar);
}

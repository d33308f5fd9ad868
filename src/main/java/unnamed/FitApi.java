/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. A Retrofit instance generates
 * the implementation, and each method returns an unexecuted Call that the caller runs once with
 * execute or enqueue. The Authorization header value is passed in as the first argument of every
 * method except getAchievement. Every path starts with a slash, so it resolves against the host
 * root of the base URL. Payloads come back wrapped in BaseResponse and are decoded by the
 * converter configured on that Retrofit instance. The sport record, standing, step, sleep, track
 * and heart-blood saves each upload one serialized string in a form field named data.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme2Model;
import xfkj.fitpro.model.HabbitRankConfigModel;
import xfkj.fitpro.model.HabbitRankModel;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.RealStepsModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.TempModel;
import xfkj.fitpro.model.UserHabbitConfigModel;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitDetailsModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.medal.MedalList;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.report.ResponseReport;
import xfkj.fitpro.model.sever.Register2Response;
import xfkj.fitpro.model.sever.reponse.AdvStatus;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;
import xfkj.fitpro.model.sever.reponse.AuthorizedQrcodeResponse;
import xfkj.fitpro.model.sever.reponse.AvatarTokenResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.FeedbackResponse;
import xfkj.fitpro.model.sever.reponse.IMEIStatusModel;
import xfkj.fitpro.model.sever.reponse.LoginResponse;
import xfkj.fitpro.model.sever.reponse.PaymentCodeResponse;
import xfkj.fitpro.model.sever.reponse.ProductResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.model.sever.reponse.QueryStepsRankResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.model.sever.reponse.SleepRankResponse;
import xfkj.fitpro.model.sever.reponse.SleepSummaryResponse;
import xfkj.fitpro.model.sever.reponse.UpdateUserInfoResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;
import xfkj.fitpro.model.sever.reponse.Weather2Response;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.sports.WatchSportsDataModel;
import xfkj.fitpro.model.stand.SportStandModel;

/**
 * Methods have no bodies because Retrofit builds each request from the annotations. Renaming a
 * Java parameter never changes what goes on the wire; only the annotation string sets the name
 * that is sent.
 */
public interface FitApi {
    /**
     * Form post. Retrofit leaves out any field whose argument is null, so a caller with fewer than
     * three images can pass null for the unused ones. The type argument is sent under the name
     * source.
     */
    @FormUrlEncoded
    @POST("/api/v1/advice/save")
    Call<BaseResponse<FeedbackResponse>> saveAdvice(@Header("Authorization") String auth, @Field("content") String content, @Field("image1") String image1, @Field("image2") String image2, @Field("image3") String image3, @Field("source") String type, @Field("version") String appVersion);

    /**
     * All ten filters go into the query string. The int filters are primitives, so they are always
     * sent, even when zero. A null String filter such as ownIds or customer is omitted.
     * customerVersion is sent as version.
     */
    @GET("/api/v2/watch/theme/list")
    Call<BaseResponse<List<WatchTheme2Model>>> listWatchThemes(@Header("Authorization") String auth, @Query("mainModel") String mainModel, @Query("mchModel") String mchModel,
                                                           @Query("screenType") int screenType, @Query("grade") int grade, @Query("screenWidth") int screenWidth,
                                                           @Query("screenHeight") int screenHeight, @Query("version") int customerVersion, @Query("customer") String customer,
                                                           @Query("ownIds") String ownIds, @Query("dialVersion") int dialVersion);

    /**
     * The ints source, sex and type cannot be null, so each is sent on every login. Null String
     * fields such as avatar are dropped from the form.
     */
    @FormUrlEncoded
    @POST("/api/v1/social/login")
    Call<BaseResponse<LoginResponse>> socialLogin(@Header("Authorization") String auth, @Field("uid") String uid, @Field("socialSource") String socialSource, @Field("source") int source, @Field("nickname") String nickname, @Field("sex") int sex, @Field("type") int type, @Field("avatar") String avatar);

    /**
     * The device id is posted as the form field devid rather than as a query parameter.
     */
    @FormUrlEncoded
    @POST("/api/v1/sportrecord/load")
    Call<BaseResponse<List<WatchSportsDataModel>>> loadSportRecords(@Header("Authorization") String auth, @Field("devid") String watchId);

    @FormUrlEncoded
    @POST("/api/v1/habbit/add")
    Call<BaseResponse<UserHabbitCustomModel>> addHabbit(@Header("Authorization") String auth, @Field("habbitId") long habbitId);

    /**
     * Takes only the header. The settings payload is decoded as AdvStatus.
     */
    @GET("/api/v1/app/setting/loadall")
    Call<BaseResponse<AdvStatus>> loadAppSettings(@Header("Authorization") String auth);

    /**
     * The argument is sent as the query parameter imei.
     */
    @GET("/api/v1/shopqrcode/get")
    Call<BaseResponse<PaymentCodeResponse>> getShopQrcode(@Header("Authorization") String auth, @Query("imei") String iimei);

    /**
     * The data string is URL-encoded as a form value, so characters such as & and = inside it are
     * escaped and do not split the form.
     */
    @FormUrlEncoded
    @POST("/api/v1/sportrecord/save")
    Call<BaseResponse<String>> saveSportRecord(@Header("Authorization") String auth, @Field("data") String data);

    @FormUrlEncoded
    @POST("/api/v1/app/launch/save")
    Call<BaseResponse<String>> saveAppLaunch(@Header("Authorization") String auth, @Field("appId") String appId, @Field("userId") String userId);

    /**
     * Takes the same query set as getMonthlySportReport. Only the path chooses the weekly report.
     */
    @GET("/api/v1/user/sport/report/week")
    Call<BaseResponse<ResponseReport>> getWeeklySportReport(@Header("Authorization") String auth, @Query("devid") String watchId, @Query("start") String startTime, @Query("targetSteps") int targetSteps);

    /**
     * Both values go in the form body. The date string is passed through as given, with no
     * formatting done here.
     */
    @FormUrlEncoded
    @POST("/api/v1/habbit/sign")
    Call<BaseResponse<UserHabbitSignModel>> signHabbit(@Header("Authorization") String auth, @Field("habbitId") long habbitId, @Field("date") String date);

    /**
     * No Authorization parameter, so this method adds no such header of its own.
     */
    @GET("/api/v1/user/achievement/get")
    Call<BaseResponse<AchievementModel>> getAchievement();

    /**
     * dialVersion is sent as the query parameter version.
     */
    @GET("/api/v1/imei/status")
    Call<BaseResponse<IMEIStatusModel>> getImeiStatus(@Header("Authorization") String auth, @Query("version") String dialVersion);

    /**
     * Not form-encoded. The list itself is the request body, serialized by the Retrofit instance's
     * converter. Passing a null list fails when the request is built.
     */
    @POST("/api/v1/tmp/save")
    Call<BaseResponse<String>> saveTemps(@Header("Authorization") String auth, @Body List<TempModel> temps);

    /**
     * Uses a raw BaseResponse, so the payload has no declared type and callers must cast it
     * themselves.
     */
    @POST("/api/v1/user/account/remove")
    Call<BaseResponse> removeAccount(@Header("Authorization") String auth);

    /**
     * A POST with no body parameters, so Retrofit sends an empty request body alongside the
     * header.
     */
    @POST("/api/v1/advice/list")
    Call<BaseResponse<List<AdviceResponse>>> listAdvice(@Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("/api/v1/standing/save")
    Call<BaseResponse<String>> saveStanding(@Header("Authorization") String auth, @Field("data") String data);

    /**
     * The user id is a primitive long and is always sent. The old and new passwords travel as
     * plain form fields.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/password/update")
    Call<BaseResponse<String>> updatePassword(@Header("Authorization") String auth, @Field("id") long userId, @Field("oldPassword") String oldPassword, @Field("password") String newPassword);

    /**
     * watchId is sent as mac and dialVersion as deviceVersion. userId is a boxed Long, so a null
     * id drops the field instead of sending 0.
     */
    @FormUrlEncoded
    @POST("/api/v1/device/save")
    Call<BaseResponse<String>> saveDevice(@Header("Authorization") String auth, @Field("mac") String watchId, @Field("deviceModel") String deviceModel, @Field("deviceVersion") String dialVersion, @Field("appVersion") String appVersion, @Field("osVersion") String osVersion, @Field("osType") String osType, @Field("osLang") String osLang, @Field("phoneModel") String phoneModel, @Field("userId") Long userId);

    /**
     * Takes only the header. The token payload is decoded as AvatarTokenResponse.
     */
    @GET("/api/v1/qiniu/token")
    Call<BaseResponse<AvatarTokenResponse>> getQiniuToken(@Header("Authorization") String auth);

    /**
     * Each double is sent in its string form, for example 22.5 goes out as lat=22.5. The lng
     * argument is sent as lon.
     */
    @GET("/api/v1/weather/forecast/3day")
    Call<BaseResponse<Weather2Response>> getWeatherForecast(@Header("Authorization") String auth, @Query("lat") double lat, @Query("lon") double lng);

    /**
     * A POST with an empty body, like listAdvice and loadHabbitConfig.
     */
    @POST("/api/v1/habbit/list")
    Call<BaseResponse<List<UserHabbitModel>>> listHabbits(@Header("Authorization") String auth);

    /**
     * userId is posted as userid. limit is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("/api/v1/step/rank")
    Call<BaseResponse<List<QueryStepsRankResponse>>> getStepRank(@Header("Authorization") String auth, @Field("userid") long userId, @Field("date") String date, @Field("limit") int limit);

    /**
     * The count comes back as a boxed Integer inside BaseResponse.
     */
    @FormUrlEncoded
    @POST("/api/v1/step/beatCount")
    Call<BaseResponse<Integer>> getBeatCount(@Header("Authorization") String auth, @Field("date") String date);

    /**
     * Posts to a v2 path. The payload is still a single form field named data.
     */
    @FormUrlEncoded
    @POST("/api/v2/step/save")
    Call<BaseResponse<String>> saveSteps(@Header("Authorization") String auth, @Field("data") String data);

    /**
     * All three ints always appear in the query string.
     */
    @GET("/api/v1/sleep/rank")
    Call<BaseResponse<SleepRankResponse>> getSleepRank(@Header("Authorization") String auth, @Query("asleep") int asleep, @Query("wakeup") int wakeup, @Query("dur") int dur);

    /**
     * An empty-body POST that returns every track record as a list of PathRecord.
     */
    @POST("/api/v1/track/load")
    Call<BaseResponse<List<PathRecord>>> loadTracks(@Header("Authorization") String auth);

    @GET("/api/v1/sleep/stat")
    Call<BaseResponse<SleepSummaryResponse>> getSleepStat(@Header("Authorization") String auth);

    /**
     * The numeric id is sent as a query parameter, not in the path.
     */
    @GET("/api/v1/watch/theme/detail")
    Call<BaseResponse<WatchThemeDetailsResponse>> getWatchThemeDetail(@Header("Authorization") String auth, @Query("id") long id);

    /**
     * A GET whose only input is the header.
     */
    @GET("/api/v1/logout")
    Call<BaseResponse<String>> logout(@Header("Authorization") String auth);

    /**
     * Like saveSteps, this uses the v2 path with a single data form field.
     */
    @FormUrlEncoded
    @POST("/api/v2/track/save")
    Call<BaseResponse<String>> saveTracks(@Header("Authorization") String auth, @Field("data") String data);

    /**
     * The sex argument is sent under the field name type. registerEmailWithSource posts to the v2
     * path without that field.
     */
    @FormUrlEncoded
    @POST("/api/v1/register/email")
    Call<BaseResponse<RegisterOfEmail>> registerEmail(@Header("Authorization") String auth, @Field("email") String email, @Field("password") String password, @Field("source") int source, @Field("type") int sex);

    /**
     * Decodes into the same LoginResponse type as socialLogin.
     */
    @FormUrlEncoded
    @POST("/api/v1/login/email")
    Call<BaseResponse<LoginResponse>> loginEmail(@Header("Authorization") String auth, @Field("email") String email, @Field("password") String password);

    /**
     * Same parameters as getWeeklySportReport; only the path differs.
     */
    @GET("/api/v1/user/sport/report/month")
    Call<BaseResponse<ResponseReport>> getMonthlySportReport(@Header("Authorization") String auth, @Query("devid") String watchId, @Query("start") String startTime, @Query("targetSteps") int targetSteps);

    /**
     * userId is posted as userid and watchId as devid.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/updateDevid")
    Call<BaseResponse<String>> updateDevid(@Header("Authorization") String auth, @Field("userid") long userId, @Field("devid") String watchId);

    /**
     * Returns HabbitRankConfigModel. The habit id and date travel as form fields.
     */
    @FormUrlEncoded
    @POST("/api/v1/habbit/signCount")
    Call<BaseResponse<HabbitRankConfigModel>> getHabbitSignCount(@Header("Authorization") String auth, @Field("habbitId") long habbitId, @Field("date") String date);

    /**
     * weightBmi is sent as bmi and weightScore as score. The float fields use Java's float string
     * form, for example 21.5.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/updateInfo")
    Call<BaseResponse<String>> updateUserInfo(@Header("Authorization") String auth, @Field("sex") int sex, @Field("age") int age, @Field("bmi") float weightBmi, @Field("height") int height, @Field("weight") int weight, @Field("fat") float fat, @Field("score") int weightScore, @Field("targetStep") int targetStep);

    @GET("/api/v1/tmp/load")
    Call<BaseResponse<List<TempModel>>> loadTemps(@Header("Authorization") String auth, @Query("devid") String watchId);

    /**
     * The device id is posted as devid, as in the other load endpoints.
     */
    @FormUrlEncoded
    @POST("/api/v1/heartblood/load")
    Call<BaseResponse<List<MeasureDetailsModel>>> loadHeartBloods(@Header("Authorization") String auth, @Field("devid") String watchId);

    /**
     * Decodes into WatchThemeResponse, not the WatchTheme2Model used by the full list endpoints.
     */
    @GET("/api/v2/watch/theme/list/ids")
    Call<BaseResponse<List<WatchThemeResponse>>> listWatchThemesByIds(@Header("Authorization") String auth, @Query("ownIds") String ownIds);

    /**
     * The argument named userId is posted as the form field id.
     */
    @FormUrlEncoded
    @POST("/api/v1/track/detail")
    Call<BaseResponse<PathRecord>> getTrackDetail(@Header("Authorization") String auth, @Field("id") long userId);

    /**
     * userId replaces {userid} in the path, so 42 gives /api/v1/user/42.
     */
    @GET("/api/v1/user/{userid}")
    Call<BaseResponse<QueryDataReponse>> getUser(@Header("Authorization") String auth, @Path("userid") long userId);

    /**
     * Uploads sleep data as one data form field.
     */
    @FormUrlEncoded
    @POST("/api/v1/sleep/save")
    Call<BaseResponse<String>> saveSleep(@Header("Authorization") String auth, @Field("data") String data);

    /**
     * The device id is sent as the query parameter devid.
     */
    @GET("/api/v1/user/medal/list")
    Call<BaseResponse<MedalList>> getMedalList(@Header("Authorization") String auth, @Query("devid") String watchId);

    /**
     * Posts the habit id as a form field.
     */
    @FormUrlEncoded
    @POST("/api/v1/habbit/remove")
    Call<BaseResponse<String>> removeHabbit(@Header("Authorization") String auth, @Field("habbitId") long habbitId);

    /**
     * Takes the same ten parameters as listWatchThemes but requests the testlist path. Here
     * version is passed straight through.
     */
    @GET("/api/v2/watch/theme/testlist")
    Call<BaseResponse<List<WatchTheme2Model>>> listTestWatchThemes(@Header("Authorization") String auth, @Query("mainModel") String mainModel, @Query("mchModel") String mchModel,
                                                               @Query("screenType") int screenType, @Query("grade") int grade, @Query("screenWidth") int screenWidth,
                                                               @Query("screenHeight") int screenHeight, @Query("version") int version, @Query("customer") String customer,
                                                               @Query("ownIds") String ownIds, @Query("dialVersion") int dialVersion);

    /**
     * Field names mix snake case and camel case, for example weightUnit beside height_unit. They
     * are sent exactly as written, and every int field is always included.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/update")
    Call<BaseResponse<UpdateUserInfoResponse>> updateUser(@Header("Authorization") String auth, @Field("userid") long userId, @Field("sign") String sign,
                                                         @Field("nickname") String nickname, @Field("sex") int sex, @Field("birthday") String birthday,
                                                         @Field("height") int height, @Field("weight") int weight, @Field("target_steps") int targetSteps,
                                                         @Field("target_sleep") int targetSleep, @Field("sit_remind") int sitRemind, @Field("distance_unit") int distanceUnit,
                                                         @Field("weightUnit") int weightUnit, @Field("height_unit") int heightUnit, @Field("mobile") String mobile, @Field("avatar") String avatar);

    /**
     * The name argument is sent as habbitName.
     */
    @FormUrlEncoded
    @POST("/api/v1/habbit/create")
    Call<BaseResponse<UserHabbitCustomModel>> createHabbit(@Header("Authorization") String auth, @Field("habbitName") String name);

    /**
     * Posts to the v2 registration path without a sex or type field and decodes into
     * Register2Response.
     */
    @FormUrlEncoded
    @POST("/api/v2/register/email")
    Call<BaseResponse<Register2Response>> registerEmailWithSource(@Header("Authorization") String auth, @Field("email") String email, @Field("password") String password, @Field("source") int source);

    /**
     * The date string selects the realtime step record to load.
     */
    @FormUrlEncoded
    @POST("/api/v1/step/realtime/load")
    Call<BaseResponse<RealStepsModel>> loadRealtimeSteps(@Header("Authorization") String auth, @Field("date") String date);

    /**
     * Another empty-body POST with only the header.
     */
    @POST("/api/v1/habbit/loadConfig")
    Call<BaseResponse<List<UserHabbitConfigModel>>> loadHabbitConfig(@Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("/api/v1/heartblood/save")
    Call<BaseResponse<String>> saveHeartBlood(@Header("Authorization") String auth, @Field("data") String data);

    /**
     * The ints step, calory and distance are sent even when zero.
     */
    @FormUrlEncoded
    @POST("/api/v1/step/realtime/save")
    Call<BaseResponse<String>> saveRealtimeSteps(@Header("Authorization") String auth, @Field("date") String date, @Field("step") int step, @Field("calory") int calory, @Field("distance") int distance);

    /**
     * Loads step details for one device, posting its id as devid.
     */
    @FormUrlEncoded
    @POST("/api/v1/step/load")
    Call<BaseResponse<List<SportDetailsModel>>> loadSteps(@Header("Authorization") String auth, @Field("devid") String watchId);

    /**
     * A GET that puts the device id in the query string.
     */
    @GET("/api/v1/standing/load")
    Call<BaseResponse<List<SportStandModel>>> loadStanding(@Header("Authorization") String auth, @Query("devid") String watchId);

    /**
     * The only path outside /api; like the rest it resolves from the host root.
     */
    @GET("/wechat/device/get_authorized_qrcode")
    Call<BaseResponse<AuthorizedQrcodeResponse>> getAuthorizedQrcode(@Header("Authorization") String auth, @Query("mac") String mac);

    /**
     * Posts the habit id and decodes into UserHabbitDetailsModel.
     */
    @FormUrlEncoded
    @POST("/api/v1/habbit/detail")
    Call<BaseResponse<UserHabbitDetailsModel>> getHabbitDetail(@Header("Authorization") String auth, @Field("habbitId") long habbitId);

    /**
     * The device id is posted as devid.
     */
    @FormUrlEncoded
    @POST("/api/v1/sleep/load")
    Call<BaseResponse<List<SleepDetailsModel>>> loadSleeps(@Header("Authorization") String auth, @Field("devid") String watchId);

    /**
     * Both customer values are sent as query parameters.
     */
    @GET("/api/v1/watchimage/find")
    Call<BaseResponse<ProductResponse>> findWatchImage(@Header("Authorization") String auth, @Query("customerCode") String customerCode, @Query("customerModel") String customerModel);

    /**
     * Sends only the email address as a form field.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/password/reset")
    Call<BaseResponse<String>> resetPassword(@Header("Authorization") String auth, @Field("email") String email);

    /**
     * Returns the ranking as a list of HabbitRankModel.
     */
    @FormUrlEncoded
    @POST("/api/v1/habbit/rank")
    Call<BaseResponse<List<HabbitRankModel>>> getHabbitRank(@Header("Authorization") String auth, @Field("habbitId") long habbitId);
}

package unnamed;

import java.util.List;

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
 * Declarative HTTP client. Each method maps to one endpoint, and the annotations set the HTTP
 * method, the path and how each argument is sent. Wire names come from the annotations, not from
 * the Java parameter names. Most calls take the Authorization header as their first argument, so
 * the caller supplies the token on every request.
 */
public interface FitApi {
    /**
     * Sent as a form body. There are three separate image fields, so at most three images go with
     * one piece of advice. The source field carries the type argument.
     */
    @FormEncoded
    @PostRequest("/api/v1/advice/save")
    ApiCall<BaseResponse<FeedbackResponse>> saveAdvice(@HeaderParam("Authorization") String auth, @FieldParam("content") String content, @FieldParam("image1") String image1, @FieldParam("image2") String image2, @FieldParam("image3") String image3, @FieldParam("source") String type, @FieldParam("version") String appVersion);

    /**
     * The wire name version carries customerVersion, and dialVersion goes out on its own key.
     * ownIds is a single string, so the caller must join any list of ids before the call.
     */
    @GetRequest("/api/v2/watch/theme/list")
    ApiCall<BaseResponse<List<WatchTheme2Model>>> listWatchThemes(@HeaderParam("Authorization") String auth, @QueryParam("mainModel") String mainModel, @QueryParam("mchModel") String mchModel,
                                                           @QueryParam("screenType") int screenType, @QueryParam("grade") int grade, @QueryParam("screenWidth") int screenWidth,
                                                           @QueryParam("screenHeight") int screenHeight, @QueryParam("version") int customerVersion, @QueryParam("customer") String customer,
                                                           @QueryParam("ownIds") String ownIds, @QueryParam("dialVersion") int dialVersion);

    /**
     * The source field is an int here but a String in saveAdvice, so the same wire name carries
     * different types across calls.
     */
    @FormEncoded
    @PostRequest("/api/v1/social/login")
    ApiCall<BaseResponse<LoginResponse>> socialLogin(@HeaderParam("Authorization") String auth, @FieldParam("uid") String uid, @FieldParam("socialSource") String socialSource, @FieldParam("source") int source, @FieldParam("nickname") String nickname, @FieldParam("sex") int sex, @FieldParam("type") int type, @FieldParam("avatar") String avatar);

    @FormEncoded
    @PostRequest("/api/v1/sportrecord/load")
    ApiCall<BaseResponse<List<WatchSportsDataModel>>> loadSportRecords(@HeaderParam("Authorization") String auth, @FieldParam("devid") String watchId);

    @FormEncoded
    @PostRequest("/api/v1/habbit/add")
    ApiCall<BaseResponse<UserHabbitCustomModel>> addHabbit(@HeaderParam("Authorization") String auth, @FieldParam("habbitId") long habbitId);

    @GetRequest("/api/v1/app/setting/loadall")
    ApiCall<BaseResponse<AdvStatus>> loadAppSettings(@HeaderParam("Authorization") String auth);

    @GetRequest("/api/v1/shopqrcode/get")
    ApiCall<BaseResponse<PaymentCodeResponse>> getShopQrcode(@HeaderParam("Authorization") String auth, @QueryParam("imei") String iimei);

    /**
     * The data field is a string the caller has already serialized. The form-encoded save calls do
     * no object encoding of their own, unlike saveTemps.
     */
    @FormEncoded
    @PostRequest("/api/v1/sportrecord/save")
    ApiCall<BaseResponse<String>> saveSportRecord(@HeaderParam("Authorization") String auth, @FieldParam("data") String data);

    @FormEncoded
    @PostRequest("/api/v1/app/launch/save")
    ApiCall<BaseResponse<String>> saveAppLaunch(@HeaderParam("Authorization") String auth, @FieldParam("appId") String appId, @FieldParam("userId") String userId);

    /**
     * Takes the same parameters as getMonthlySportReport. start is a plain string, so the caller
     * fixes its format.
     */
    @GetRequest("/api/v1/user/sport/report/week")
    ApiCall<BaseResponse<ResponseReport>> getWeeklySportReport(@HeaderParam("Authorization") String auth, @QueryParam("devid") String watchId, @QueryParam("start") String startTime, @QueryParam("targetSteps") int targetSteps);

    @FormEncoded
    @PostRequest("/api/v1/habbit/sign")
    ApiCall<BaseResponse<UserHabbitSignModel>> signHabbit(@HeaderParam("Authorization") String auth, @FieldParam("habbitId") long habbitId, @FieldParam("date") String date);

    /**
     * Unlike the other calls, this one takes no Authorization argument, so no auth header is set
     * here.
     */
    @GetRequest("/api/v1/user/achievement/get")
    ApiCall<BaseResponse<AchievementModel>> getAchievement();

    /**
     * The query key version carries the dial version, not the app version.
     */
    @GetRequest("/api/v1/imei/status")
    ApiCall<BaseResponse<IMEIStatusModel>> getImeiStatus(@HeaderParam("Authorization") String auth, @QueryParam("version") String dialVersion);

    /**
     * Not form-encoded. The whole list goes as the request body, so it relies on the client's body
     * converter rather than on a pre-serialized string.
     */
    @PostRequest("/api/v1/tmp/save")
    ApiCall<BaseResponse<String>> saveTemps(@HeaderParam("Authorization") String auth, @BodyParam List<TempModel> temps);

    /**
     * The payload type is left open, so callers get no typed data from this response.
     */
    @PostRequest("/api/v1/user/account/remove")
    ApiCall<BaseResponse> removeAccount(@HeaderParam("Authorization") String auth);

    @PostRequest("/api/v1/advice/list")
    ApiCall<BaseResponse<List<AdviceResponse>>> listAdvice(@HeaderParam("Authorization") String auth);

    @FormEncoded
    @PostRequest("/api/v1/standing/save")
    ApiCall<BaseResponse<String>> saveStanding(@HeaderParam("Authorization") String auth, @FieldParam("data") String data);

    @FormEncoded
    @PostRequest("/api/v1/user/password/update")
    ApiCall<BaseResponse<String>> updatePassword(@HeaderParam("Authorization") String auth, @FieldParam("id") long userId, @FieldParam("oldPassword") String oldPassword, @FieldParam("password") String newPassword);

    /**
     * The mac field carries watchId, and deviceVersion carries dialVersion. userId is a boxed
     * Long, unlike the primitive long ids elsewhere, so a caller can pass null.
     */
    @FormEncoded
    @PostRequest("/api/v1/device/save")
    ApiCall<BaseResponse<String>> saveDevice(@HeaderParam("Authorization") String auth, @FieldParam("mac") String watchId, @FieldParam("deviceModel") String deviceModel, @FieldParam("deviceVersion") String dialVersion, @FieldParam("appVersion") String appVersion, @FieldParam("osVersion") String osVersion, @FieldParam("osType") String osType, @FieldParam("osLang") String osLang, @FieldParam("phoneModel") String phoneModel, @FieldParam("userId") Long userId);

    @GetRequest("/api/v1/qiniu/token")
    ApiCall<BaseResponse<AvatarTokenResponse>> getQiniuToken(@HeaderParam("Authorization") String auth);

    /**
     * Latitude and longitude are both doubles, sent under lat and lon. Swapping the two arguments
     * compiles without error, so their order has to be checked by eye.
     */
    @GetRequest("/api/v1/weather/forecast/3day")
    ApiCall<BaseResponse<Weather2Response>> getWeatherForecast(@HeaderParam("Authorization") String auth, @QueryParam("lat") double lat, @QueryParam("lon") double lng);

    @PostRequest("/api/v1/habbit/list")
    ApiCall<BaseResponse<List<UserHabbitModel>>> listHabbits(@HeaderParam("Authorization") String auth);

    @FormEncoded
    @PostRequest("/api/v1/step/rank")
    ApiCall<BaseResponse<List<QueryStepsRankResponse>>> getStepRank(@HeaderParam("Authorization") String auth, @FieldParam("userid") long userId, @FieldParam("date") String date, @FieldParam("limit") int limit);

    @FormEncoded
    @PostRequest("/api/v1/step/beatCount")
    ApiCall<BaseResponse<Integer>> getBeatCount(@HeaderParam("Authorization") String auth, @FieldParam("date") String date);

    /**
     * Steps and tracks save through v2 paths, while sleep, heart-blood and standing stay on v1.
     * All of them send one data string.
     */
    @FormEncoded
    @PostRequest("/api/v2/step/save")
    ApiCall<BaseResponse<String>> saveSteps(@HeaderParam("Authorization") String auth, @FieldParam("data") String data);

    @GetRequest("/api/v1/sleep/rank")
    ApiCall<BaseResponse<SleepRankResponse>> getSleepRank(@HeaderParam("Authorization") String auth, @QueryParam("asleep") int asleep, @QueryParam("wakeup") int wakeup, @QueryParam("dur") int dur);

    @PostRequest("/api/v1/track/load")
    ApiCall<BaseResponse<List<PathRecord>>> loadTracks(@HeaderParam("Authorization") String auth);

    @GetRequest("/api/v1/sleep/stat")
    ApiCall<BaseResponse<SleepSummaryResponse>> getSleepStat(@HeaderParam("Authorization") String auth);

    @GetRequest("/api/v1/watch/theme/detail")
    ApiCall<BaseResponse<WatchThemeDetailsResponse>> getWatchThemeDetail(@HeaderParam("Authorization") String auth, @QueryParam("id") long id);

    @GetRequest("/api/v1/logout")
    ApiCall<BaseResponse<String>> logout(@HeaderParam("Authorization") String auth);

    @FormEncoded
    @PostRequest("/api/v2/track/save")
    ApiCall<BaseResponse<String>> saveTracks(@HeaderParam("Authorization") String auth, @FieldParam("data") String data);

    /**
     * The type field carries the sex argument. The v2 variant, registerEmailWithSource, sends no
     * such field and returns Register2Response instead.
     */
    @FormEncoded
    @PostRequest("/api/v1/register/email")
    ApiCall<BaseResponse<RegisterOfEmail>> registerEmail(@HeaderParam("Authorization") String auth, @FieldParam("email") String email, @FieldParam("password") String password, @FieldParam("source") int source, @FieldParam("type") int sex);

    @FormEncoded
    @PostRequest("/api/v1/login/email")
    ApiCall<BaseResponse<LoginResponse>> loginEmail(@HeaderParam("Authorization") String auth, @FieldParam("email") String email, @FieldParam("password") String password);

    @GetRequest("/api/v1/user/sport/report/month")
    ApiCall<BaseResponse<ResponseReport>> getMonthlySportReport(@HeaderParam("Authorization") String auth, @QueryParam("devid") String watchId, @QueryParam("start") String startTime, @QueryParam("targetSteps") int targetSteps);

    @FormEncoded
    @PostRequest("/api/v1/user/updateDevid")
    ApiCall<BaseResponse<String>> updateDevid(@HeaderParam("Authorization") String auth, @FieldParam("userid") long userId, @FieldParam("devid") String watchId);

    @FormEncoded
    @PostRequest("/api/v1/habbit/signCount")
    ApiCall<BaseResponse<HabbitRankConfigModel>> getHabbitSignCount(@HeaderParam("Authorization") String auth, @FieldParam("habbitId") long habbitId, @FieldParam("date") String date);

    /**
     * bmi and fat go as floats, while height and weight go as ints. The score field carries
     * weightScore.
     */
    @FormEncoded
    @PostRequest("/api/v1/user/updateInfo")
    ApiCall<BaseResponse<String>> updateUserInfo(@HeaderParam("Authorization") String auth, @FieldParam("sex") int sex, @FieldParam("age") int age, @FieldParam("bmi") float weightBmi, @FieldParam("height") int height, @FieldParam("weight") int weight, @FieldParam("fat") float fat, @FieldParam("score") int weightScore, @FieldParam("targetStep") int targetStep);

    @GetRequest("/api/v1/tmp/load")
    ApiCall<BaseResponse<List<TempModel>>> loadTemps(@HeaderParam("Authorization") String auth, @QueryParam("devid") String watchId);

    @FormEncoded
    @PostRequest("/api/v1/heartblood/load")
    ApiCall<BaseResponse<List<MeasureDetailsModel>>> loadHeartBloods(@HeaderParam("Authorization") String auth, @FieldParam("devid") String watchId);

    /**
     * Looks up themes by ownIds alone, in the same joined-string form used by listWatchThemes.
     */
    @GetRequest("/api/v2/watch/theme/list/ids")
    ApiCall<BaseResponse<List<WatchThemeResponse>>> listWatchThemesByIds(@HeaderParam("Authorization") String auth, @QueryParam("ownIds") String ownIds);

    /**
     * The wire field is id, and it is filled from the argument named userId.
     */
    @FormEncoded
    @PostRequest("/api/v1/track/detail")
    ApiCall<BaseResponse<PathRecord>> getTrackDetail(@HeaderParam("Authorization") String auth, @FieldParam("id") long userId);

    /**
     * userId replaces the {userid} placeholder in the path, so the name given to PathParam must
     * match it exactly.
     */
    @GetRequest("/api/v1/user/{userid}")
    ApiCall<BaseResponse<QueryDataReponse>> getUser(@HeaderParam("Authorization") String auth, @PathParam("userid") long userId);

    @FormEncoded
    @PostRequest("/api/v1/sleep/save")
    ApiCall<BaseResponse<String>> saveSleep(@HeaderParam("Authorization") String auth, @FieldParam("data") String data);

    @GetRequest("/api/v1/user/medal/list")
    ApiCall<BaseResponse<MedalList>> getMedalList(@HeaderParam("Authorization") String auth, @QueryParam("devid") String watchId);

    @FormEncoded
    @PostRequest("/api/v1/habbit/remove")
    ApiCall<BaseResponse<String>> removeHabbit(@HeaderParam("Authorization") String auth, @FieldParam("habbitId") long habbitId);

    /**
     * Same query set as listWatchThemes, but against the testlist path. The two parameter lists
     * share one wire contract, so a change to either should be made to both.
     */
    @GetRequest("/api/v2/watch/theme/testlist")
    ApiCall<BaseResponse<List<WatchTheme2Model>>> listTestWatchThemes(@HeaderParam("Authorization") String auth, @QueryParam("mainModel") String mainModel, @QueryParam("mchModel") String mchModel,
                                                               @QueryParam("screenType") int screenType, @QueryParam("grade") int grade, @QueryParam("screenWidth") int screenWidth,
                                                               @QueryParam("screenHeight") int screenHeight, @QueryParam("version") int version, @QueryParam("customer") String customer,
                                                               @QueryParam("ownIds") String ownIds, @QueryParam("dialVersion") int dialVersion);

    /**
     * The int fields are always sent, because primitives always hold a value, so none of them can
     * be left out of an update. Wire names mix snake case (target_steps, height_unit) with camel
     * case (weightUnit), and the server matches them as written.
     */
    @FormEncoded
    @PostRequest("/api/v1/user/update")
    ApiCall<BaseResponse<UpdateUserInfoResponse>> updateUser(@HeaderParam("Authorization") String auth, @FieldParam("userid") long userId, @FieldParam("sign") String sign,
                                                         @FieldParam("nickname") String nickname, @FieldParam("sex") int sex, @FieldParam("birthday") String birthday,
                                                         @FieldParam("height") int height, @FieldParam("weight") int weight, @FieldParam("target_steps") int targetSteps,
                                                         @FieldParam("target_sleep") int targetSleep, @FieldParam("sit_remind") int sitRemind, @FieldParam("distance_unit") int distanceUnit,
                                                         @FieldParam("weightUnit") int weightUnit, @FieldParam("height_unit") int heightUnit, @FieldParam("mobile") String mobile, @FieldParam("avatar") String avatar);

    @FormEncoded
    @PostRequest("/api/v1/habbit/create")
    ApiCall<BaseResponse<UserHabbitCustomModel>> createHabbit(@HeaderParam("Authorization") String auth, @FieldParam("habbitName") String name);

    @FormEncoded
    @PostRequest("/api/v2/register/email")
    ApiCall<BaseResponse<Register2Response>> registerEmailWithSource(@HeaderParam("Authorization") String auth, @FieldParam("email") String email, @FieldParam("password") String password, @FieldParam("source") int source);

    @FormEncoded
    @PostRequest("/api/v1/step/realtime/load")
    ApiCall<BaseResponse<RealStepsModel>> loadRealtimeSteps(@HeaderParam("Authorization") String auth, @FieldParam("date") String date);

    @PostRequest("/api/v1/habbit/loadConfig")
    ApiCall<BaseResponse<List<UserHabbitConfigModel>>> loadHabbitConfig(@HeaderParam("Authorization") String auth);

    @FormEncoded
    @PostRequest("/api/v1/heartblood/save")
    ApiCall<BaseResponse<String>> saveHeartBlood(@HeaderParam("Authorization") String auth, @FieldParam("data") String data);

    @FormEncoded
    @PostRequest("/api/v1/step/realtime/save")
    ApiCall<BaseResponse<String>> saveRealtimeSteps(@HeaderParam("Authorization") String auth, @FieldParam("date") String date, @FieldParam("step") int step, @FieldParam("calory") int calory, @FieldParam("distance") int distance);

    @FormEncoded
    @PostRequest("/api/v1/step/load")
    ApiCall<BaseResponse<List<SportDetailsModel>>> loadSteps(@HeaderParam("Authorization") String auth, @FieldParam("devid") String watchId);

    @GetRequest("/api/v1/standing/load")
    ApiCall<BaseResponse<List<SportStandModel>>> loadStanding(@HeaderParam("Authorization") String auth, @QueryParam("devid") String watchId);

    /**
     * This path sits outside the /api prefix used by every other call in this interface.
     */
    @GetRequest("/wechat/device/get_authorized_qrcode")
    ApiCall<BaseResponse<AuthorizedQrcodeResponse>> getAuthorizedQrcode(@HeaderParam("Authorization") String auth, @QueryParam("mac") String mac);

    @FormEncoded
    @PostRequest("/api/v1/habbit/detail")
    ApiCall<BaseResponse<UserHabbitDetailsModel>> getHabbitDetail(@HeaderParam("Authorization") String auth, @FieldParam("habbitId") long habbitId);

    @FormEncoded
    @PostRequest("/api/v1/sleep/load")
    ApiCall<BaseResponse<List<SleepDetailsModel>>> loadSleeps(@HeaderParam("Authorization") String auth, @FieldParam("devid") String watchId);

    @GetRequest("/api/v1/watchimage/find")
    ApiCall<BaseResponse<ProductResponse>> findWatchImage(@HeaderParam("Authorization") String auth, @QueryParam("customerCode") String customerCode, @QueryParam("customerModel") String customerModel);

    @FormEncoded
    @PostRequest("/api/v1/user/password/reset")
    ApiCall<BaseResponse<String>> resetPassword(@HeaderParam("Authorization") String auth, @FieldParam("email") String email);

    @FormEncoded
    @PostRequest("/api/v1/habbit/rank")
    ApiCall<BaseResponse<List<HabbitRankModel>>> getHabbitRank(@HeaderParam("Authorization") String auth, @FieldParam("habbitId") long habbitId);
}

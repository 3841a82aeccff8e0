/*
 * Single entry point for the app's server calls. Each endpoint method passes its name and
 * key/value pairs to post, which builds the form with params (stored login token plus the non-null
 * values) and hands it to send. send wraps the callback in a Call and tags the request with the
 * calling page's simple class name. It then runs callback.onStart while the call is held in
 * starting, so the default onStart can open a loading dialog, and only then adds the request to
 * BaseApplication.requestQueue. Results come back through the Call, which fans each request event
 * out to several HttpCallback hooks; the loading dialog lives on the singleton and is reused
 * across requests.
 */
package com.alvatix.juxiangyou.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：每个接口 POST 到 BASE_URL + "/api/" + 接口名，表单参数带上登录的 token。
 * 请求以发起页面的类名为 tag 加入 BaseApplication.requestQueue，页面销毁时按 tag 取消。
 */
public class ApiClient {

    /**
     * 服务器地址（本机）
     */
    public static String BASE_URL = "http://localhost:8080";

    /**
     * Created lazily by getInstance. The default HttpCallback.onStart reaches showDialog through
     * this same instance, which is why dialog and starting are instance fields.
     */
    private static ApiClient instance;
    /**
     * Last loading dialog this client created. showDialog compares it with the dialog already
     * showing in a page to decide whether to attach the new call, and dismissDialog closes it.
     */
    private LoadingDialog dialog;
    /**
     * 正在发出的请求，onStart 时用它显示加载框
     */
    private Call starting;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public LoadingDialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 类名（不含包名）。requestQueue.cancelAll 按引用比较 tag，所以返回常量池中的字符串
     */
    public static String getSimpleClassName(String fullClassName) {
        // Example: "com.app.ui.MainActivity" gives "MainActivity". A name with no dot gives
        // lastIndexOf -1, so substring(0) returns the whole name.
        return fullClassName.substring(fullClassName.lastIndexOf('.') + 1).intern();
    }

    /**
     * 显示加载框，取消加载框即取消请求。只在 Activity 中显示，同一页面共用一个；
     * 页面正显示自己的加载框时不再显示。
     */
    void showDialog() {
        // starting is non-null only while send is running onStart, so a call from anywhere else
        // shows nothing. Pages that are not an Activity, or are finishing, get no dialog.
        final Call call = starting;
        if (call == null || !(call.context instanceof Activity) || ((Activity) call.context).isFinishing()) {
            return;
        }
        // If the page already shows a LoadingDialog this client did not create, return without
        // attaching, so that dialog and its cancel behaviour stay untouched. If it shows this
        // client's dialog, the new call reuses it.
        LoadingDialog showing = LoadingDialog.showingIn(call.context);
        if (showing == null) {
            dialog = new LoadingDialog(call.context, "加载中...");
            dialog.show();
        } else if (showing != dialog) {
            return;
        }
        // Attaching here lets Call.onFinish dismiss the dialog. The listener is replaced on every
        // attach, so cancelling the shared dialog cancels only the call attached to it most
        // recently.
        call.dialog = dialog;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                call.cancel();
            }
        });
    }

    /**
     * 请求参数：登录 token 加上按 key, value 依次给出的参数，值为 null 的不传
     */
    public static Map<String, String> params(Context context, String... args) {
        // Example: with stored token "t", args ("phone", "138", "code", null) give {token=t,
        // phone=138}. A trailing key with no value is skipped, because the loop requires i + 1 <
        // length.
        Map<String, String> params = new HashMap<>();
        // find() is dereferenced directly, so a stored GlobalInfoBean record is expected to exist
        // before any request is built.
        String token = GlobalInfoBusiness.getInstance(context).find().getToken();
        if (token != null) {
            params.put("token", token);
        }
        // Pairs are put after the token, so an explicit "token" pair, as automaticLogin sends,
        // replaces the stored token in the form.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i + 1] != null) {
                params.put(args[i], args[i + 1]);
            }
        }
        return params;
    }

    private void post(Context context, HttpCallback callback, String path, String... args) {
        send(context, callback, Request.Method.POST, BASE_URL + "/api/" + path, params(context, args));
    }

    private void send(Context context, HttpCallback callback, int method, String url, final Map<String, String> params) {
        // One Call per request holds that request's context, callback, raw body and attached
        // dialog for all of its events.
        final Call call = new Call(context, callback);
        // The params map is captured by the anonymous request and returned from getParams. For the
        // GET from shortenUrl it is null, so no form body is sent.
        call.request = new ApiRequest(method, url, null) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected void deliverResponse(String response) {
                // Records the raw response text on the Call before the base delivery runs;
                // onRedirect and onEmpty read call.body.
                call.body = response;
                super.deliverResponse(response);
            }
        };
        call.request.setCallback(call);
        // The tag comes from the context's own class, so a request sent with a context that is not
        // a page is tagged with that class's name instead.
        call.request.setTag(getSimpleClassName(context.getClass().getName()));
        // starting is set only for the span of onStart, so showDialog, called synchronously from
        // the default onStart, can find this call. Clearing it afterwards keeps a later showDialog
        // call from attaching to this request. As a result the dialog appears before the request
        // is queued.
        starting = call;
        callback.onStart();
        starting = null;
        BaseApplication.requestQueue.add(call.request);
    }

    /**
     * 把 ApiRequest 的回调转给 HttpCallback：先 onFinish、onComplete，再回调结果
     */
    private static class Call implements RequestCallback {
        final Context context;
        final HttpCallback callback;
        /**
         * Assigned by send right after construction; cancel depends on it being set.
         */
        ApiRequest request;
        /**
         * Stays null until a response is delivered.
         */
        String body;
        /**
         * Set by showDialog only when this call attached to the shared dialog. It stays null
         * otherwise, and onFinish then has nothing to dismiss.
         */
        LoadingDialog dialog;

        Call(Context context, HttpCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Does nothing, because send already invokes callback.onStart itself before the request is
         * queued.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            // The dialog is dismissed and the finish hooks run before onSuccess, so the callback
            // sees the request as finished when handling the result.
            onFinish();
            callback.onSuccess(result);
        }

        @Override
        public void onFailure(String errMsg) {
            // Called by the request directly and from onRedirect. It fires the three string
            // failure hooks with the same text, then the generic failure tail; only the onRedirect
            // path runs onFinish first.
            callback.onFailure(errMsg);
            callback.onFail(errMsg);
            callback.onError(errMsg);
            failed();
        }

        /**
         * 300：登录失效，按失败处理
         */
        @Override
        public void onRedirect() {
            // Finishes first, then reports the captured body through the same hooks as a
            // server-side failure.
            onFinish();
            onFailure(body);
        }

        @Override
        public void onEmpty() {
            // A null or empty body counts as no data, while a non-empty body that ends up here
            // counts as a parse error. Either way the invalid-response hooks and the failure tail
            // follow.
            if (TextUtils.isEmpty(body)) {
                callback.onNoData();
            } else {
                callback.onParseError();
            }
            callback.onResponseInvalid();
            callback.onResponseError();
            failed();
        }

        @Override
        public void onTimeout() {
            // A timeout is reported as a request error and an other-error, never through
            // onServerError.
            callback.onTimeout();
            callback.onRequestError();
            callback.onOtherError();
            failed();
        }

        @Override
        public void onError(VolleyError volleyError) {
            // Only a Volley ServerError, meaning the server answered with an error status, reaches
            // onServerError. Every other Volley error, such as no connection, goes to
            // onOtherError.
            callback.onError(volleyError);
            callback.onRequestError();
            if (volleyError instanceof ServerError) {
                callback.onServerError();
            } else {
                callback.onOtherError();
            }
            failed();
        }

        @Override
        public void onFinish() {
            // dialog is null when showDialog did not attach, for example for a page that is not an
            // Activity.
            if (dialog != null) {
                dialog.dismiss();
            }
            callback.onFinish();
            callback.onComplete();
        }

        /**
         * Runs from the dialog's cancel listener. It cancels the request, then dismisses and runs
         * the finish hooks, and reports onCancel last.
         */
        void cancel() {
            request.cancel();
            onFinish();
            callback.onCancel();
        }

        private void failed() {
            // Common tail of every failure path: the generic onFailure() first, then
            // onRequestFailed.
            callback.onFailure();
            callback.onRequestFailed();
        }
    }

    // ---------------- 启动、账号 ----------------

    public void checkNewVersion(Context context, HttpCallback callback, String machineId) {
        // A null machineId is dropped by params, so the form then carries only the stored token.
        post(context, callback, "checkNewVersion", "machineId", machineId);
    }

    public void automaticLogin(Context context, HttpCallback callback, String loginToken) {
        // The given loginToken is sent under "token" and overrides any stored token in the form.
        post(context, callback, "automaticLogin", "token", loginToken);
    }

    public void login(Context context, HttpCallback callback, String account, String password) {
        post(context, callback, "login", "account", account, "password", password);
    }

    public void register(Context context, HttpCallback callback, String unionid, String nickname, String headimgurl) {
        // The stored token, if any, is sent alongside unionid, nickname and headimgurl.
        post(context, callback, "register", "unionid", unionid, "nickname", nickname, "headimgurl", headimgurl);
    }

    public void sendCode(Context context, HttpCallback callback, String phone, String type) {
        // Same phone and type form as requestVerifyCode, but posted to the sendCode endpoint.
        post(context, callback, "sendCode", "phone", phone, "type", type);
    }

    public void requestVerifyCode(Context context, HttpCallback callback, String phone, String type) {
        post(context, callback, "requestVerifyCode", "phone", phone, "type", type);
    }

    public void forgetPassword(Context context, HttpCallback callback, String phone, String code, String password) {
        post(context, callback, "forgetPassword", "phone", phone, "code", code, "password", password);
    }

    public void bindPhone(Context context, HttpCallback callback, String phone, String code) {
        post(context, callback, "bindPhone", "phone", phone, "code", code);
    }

    public void editPassword(Context context, HttpCallback callback, String oldPassword, String password, String phone, String code) {
        // Null arguments are left out of the form, so only the credentials actually given reach
        // the server.
        post(context, callback, "editPassword", "oldPassword", oldPassword, "password", password, "phone", phone, "code", code);
    }

    public void updateMoPassword(Context context, HttpCallback callback, String oldPassword, String password, String phone, String code) {
        post(context, callback, "updateMoPassword", "oldPassword", oldPassword, "password", password, "phone", phone, "code", code);
    }

    // ---------------- 首页、分享、签到、抽奖 ----------------

    public void getIndex(Context context, HttpCallback callback) {
        post(context, callback, "getIndex");
    }

    public void shareMaster(Context context, HttpCallback callback, String... type) {
        // Only the first varargs value is used. With none, type is null and params leaves it out.
        post(context, callback, "shareMaster", "type", type.length > 0 ? type[0] : null);
    }

    /**
     * 短链接接口，返回 {"urls":[{"url_short":...}]}
     */
    public void shortenUrl(Context context, HttpCallback callback, String appKey, String[] longUrls) {
        // Builds a GET query instead of a form: source is the encoded appKey and each long URL is
        // added as its own url_long. Example: appKey "k" and ["a b"] give BASE_URL +
        // "/shortenUrl?source=k&url_long=a%20b". params is bypassed here, so no token is sent.
        StringBuilder url = new StringBuilder(BASE_URL + "/shortenUrl?source=" + Uri.encode(appKey));
        for (String longUrl : longUrls) {
            url.append("&url_long=").append(Uri.encode(longUrl));
        }
        send(context, callback, Request.Method.GET, url.toString(), null);
    }

    public void getAdsPictures(Context context, HttpCallback callback) {
        post(context, callback, "getAdsPictures");
    }

    public void getCheckinInfo(Context context, HttpCallback callback) {
        post(context, callback, "getCheckinInfo");
    }

    public void checkin(Context context, HttpCallback callback) {
        post(context, callback, "checkin");
    }

    public void luckyDraw(Context context, HttpCallback callback) {
        post(context, callback, "luckyDraw");
    }

    public void getLuckyDrawRecord(Context context, HttpCallback callback, int type) {
        // int values become decimal strings with + "", because params takes only Strings; for
        // example, type 2 is sent as "2".
        post(context, callback, "getLuckyDrawRecord", "type", type + "");
    }

    // ---------------- 赚钱：收入明细、分享关注任务、体验任务 ----------------

    public void incomeLog(Context context, HttpCallback callback, String type, String page) {
        post(context, callback, "incomeLog", "type", type, "page", page);
    }

    public void shareTask(Context context, HttpCallback callback) {
        post(context, callback, "shareTask");
    }

    public void attentionTaskDetail(Context context, HttpCallback callback, String tid) {
        post(context, callback, "attentionTaskDetail", "tid", tid);
    }

    public void startTask(Context context, HttpCallback callback, String tid) {
        post(context, callback, "startTask", "tid", tid);
    }

    public void missionIndex(Context context, HttpCallback callback) {
        post(context, callback, "missionIndex");
    }

    public void fixedTask(Context context, HttpCallback callback) {
        post(context, callback, "fixedTask");
    }

    public void missionDetail(Context context, HttpCallback callback, String tid) {
        post(context, callback, "missionDetail", "tid", tid);
    }

    public void getDownloadUrl(Context context, HttpCallback callback, String tid) {
        post(context, callback, "getDownloadUrl", "tid", tid);
    }

    /**
     * 开始体验任务，返回 experience_token
     */
    public void addSpeed28Model(Context context, HttpCallback callback, String tid, int isDownloadComplete) {
        // Posts to startMission with isDownloadComplete as its decimal string. It is told apart
        // from the (data, name) overload only by the int parameter. The experience_token it
        // returns is what keepLive sends later.
        post(context, callback, "startMission", "tid", tid, "isDownloadComplete", isDownloadComplete + "");
    }

    public void keepLive(Context context, HttpCallback callback, String tid, String experienceToken) {
        // Sends the token from startMission under the key experience_token.
        post(context, callback, "keepLive", "tid", tid, "experience_token", experienceToken);
    }

    public void deviceInfo(Context context, HttpCallback callback, String tid) {
        post(context, callback, "deviceInfo", "tid", tid);
    }

    public void paramSubmit(Context context, HttpCallback callback, String tid, String param) {
        post(context, callback, "paramSubmit", "tid", tid, "param", param);
    }

    // ---------------- 兑换、支付宝 ----------------

    public void getUserMoney(Context context, HttpCallback callback) {
        post(context, callback, "getUserMoney");
    }

    public void getExchangeUrl(Context context, HttpCallback callback, String type, String account, String money) {
        post(context, callback, "getExchangeUrl", "type", type, "account", account, "money", money);
    }

    public void exchangeDou(Context context, HttpCallback callback, String amount, String code) {
        post(context, callback, "exchangeDou", "amount", amount, "code", code);
    }

    public void wechatExchange(Context context, HttpCallback callback, String code) {
        post(context, callback, "wechatExchange", "code", code);
    }

    public void bindOpenid(Context context, HttpCallback callback, String openid) {
        post(context, callback, "bindOpenid", "openid", openid);
    }

    public void getAlipayList(Context context, HttpCallback callback) {
        post(context, callback, "getAlipayList");
    }

    public void setAutoAlipay(Context context, HttpCallback callback, String accountId) {
        // The Java accountId is sent under the form key accountID.
        post(context, callback, "setAutoAlipay", "accountID", accountId);
    }

    public void bindAlipay(Context context, HttpCallback callback, String account, String name, String phone, String code) {
        post(context, callback, "bindAlipay", "account", account, "name", name, "phone", phone, "code", code);
    }

    // ---------------- 红包、新手奖励、排行 ----------------

    public void getRegReward(Context context, HttpCallback callback, String type, String phone, String code) {
        post(context, callback, "getRegReward", "type", type, "phone", phone, "code", code);
    }

    public void bindTelecomPhone(Context context, HttpCallback callback, String status, String phone, String code) {
        post(context, callback, "bindTelecomPhone", "status", status, "phone", phone, "code", code);
    }

    public void requestRedPacketList(Context context, HttpCallback callback, String page) {
        post(context, callback, "requestRedPacketList", "page", page);
    }

    public void requestOpenRedPacket(Context context, HttpCallback callback) {
        post(context, callback, "requestOpenRedPacket");
    }

    public void receiveOilReward(Context context, HttpCallback callback) {
        post(context, callback, "receiveOilReward");
    }

    public void rewardDetailList(Context context, HttpCallback callback, String page) {
        post(context, callback, "rewardDetailList", "page", page);
    }

    public void showRedEnvelope(Context context, HttpCallback callback) {
        post(context, callback, "showRedEnvelope");
    }

    public void grabRedEnvelope(Context context, HttpCallback callback) {
        post(context, callback, "grabRedEnvelope");
    }

    public void redEnvelopeShare(Context context, HttpCallback callback) {
        post(context, callback, "redEnvelopeShare");
    }

    public void getRedEnvelopeRecord(Context context, HttpCallback callback, int page) {
        // The page number is sent as a decimal string; for example, page 1 becomes "1".
        post(context, callback, "getRedEnvelopeRecord", "page", page + "");
    }

    public void rewardCharts(Context context, HttpCallback callback, String date) {
        post(context, callback, "rewardCharts", "date", date);
    }

    public void promoter(Context context, HttpCallback callback) {
        post(context, callback, "promoter");
    }

    public void promoterCharts(Context context, HttpCallback callback) {
        post(context, callback, "promoterCharts");
    }

    // ---------------- 邀请、排行 ----------------

    public void masterIndex(Context context, HttpCallback callback) {
        post(context, callback, "masterIndex");
    }

    public void inviteDetail(Context context, HttpCallback callback, String level, int page) {
        // level goes as given, and the int page is turned into its decimal string.
        post(context, callback, "inviteDetail", "level", level, "page", page + "");
    }

    public void incomeCharts(Context context, HttpCallback callback) {
        post(context, callback, "incomeCharts");
    }

    public void recommendationCharts(Context context, HttpCallback callback) {
        post(context, callback, "recommendationCharts");
    }

    // ---------------- 疯狂28 ----------------

    public void getSpeed28Index(Context context, HttpCallback callback, int page) {
        post(context, callback, "getSpeed28Index", "page", page + "");
    }

    public void getSpeed28ModelList(Context context, HttpCallback callback) {
        post(context, callback, "getSpeed28ModelList");
    }

    public void addSpeed28Model(Context context, HttpCallback callback, String data, String name) {
        // The (String, String) parameters select this overload over the startMission one with the
        // same name.
        post(context, callback, "addSpeed28Model", "data", data, "name", name);
    }

    public void editSpeed28Model(Context context, HttpCallback callback, String id, String data, String name) {
        post(context, callback, "editSpeed28Model", "id", id, "data", data, "name", name);
    }

    public void deleteSpeed28Model(Context context, HttpCallback callback, String id) {
        post(context, callback, "deleteSpeed28Model", "id", id);
    }

    public void betting(Context context, HttpCallback callback, String periodNO) {
        post(context, callback, "betting", "periodNO", periodNO);
    }

    public void saveBetting(Context context, HttpCallback callback, String periodNO, String data) {
        post(context, callback, "saveBetting", "periodNO", periodNO, "data", data);
    }

    public void getBettingDetail(Context context, HttpCallback callback, String periodNO) {
        post(context, callback, "getBettingDetail", "periodNO", periodNO);
    }

    public void getMyBetting(Context context, HttpCallback callback, String page) {
        post(context, callback, "getMyBetting", "page", page);
    }

    public void autoSetSpeed28(Context context, HttpCallback callback) {
        post(context, callback, "autoSetSpeed28");
    }

    public void saveAutoSet(Context context, HttpCallback callback, String set, String startNo, String endNo,
                            String min, String max, String modelId, String models) {
        // Java names are mapped to server keys here: startNo to startNO, endNo to endNO, min to
        // minF, max to maxF and modelId to modelID.
        post(context, callback, "saveAutoSet", "set", set, "startNO", startNo, "endNO", endNo,
                "minF", min, "maxF", max, "modelID", modelId, "models", models);
    }

    public void relief(Context context, HttpCallback callback) {
        post(context, callback, "relief");
    }
}

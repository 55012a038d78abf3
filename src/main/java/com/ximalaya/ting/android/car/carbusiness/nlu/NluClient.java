/*
 * Turns a spoken-style text query into playback actions by posting it to a remote
 * language-understanding service and acting on the intent it returns. queryText first makes sure
 * an access token exists for the current mode (a login token for a logged-in user, a guest token
 * otherwise); if not, dispatchQuery fetches one and calls queryText again. Every request goes
 * through postRequest, which uses buildParams to wrap the fields with device data, a session and a
 * signature. Replies are parsed with Gson and routed through dispatchIntent to the player, and
 * results reach the caller through callbackDispatcher. The two token fields are shared state that
 * requests read and that login replies and retries overwrite.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUAudioItemBean;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUDirectives;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUIntent;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUMetaDataBean;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUOutputSpeech;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUResponse;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUResponseResult;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUSearchBean;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUSidBean;
import com.ximalaya.ting.android.car.carbusiness.nlu.model.NLUToken;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.ItemConverter;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.f.time.CallbackDispatcher;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpResponse;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NluClient {

    /**
     * Each endpoint goes through HostSetting.apply before use, and the text-query URL is compared
     * in that same applied form when postRequest decides whether to retry.
     */
    private static final String URL_GUEST_LOGIN = "https://api.voice-service.example/account/sn-login";
    private static final String URL_THIRD_LOGIN = "https://api.voice-service.example/account/third-login";
    private static final String URL_TEXT_QUERY = "https://api.voice-service.example/text/query";
    private static final String PRODUCT_PUBLIC_KEY = "";
    private static final String PRODUCT_SECRET = "";

    private static final String INTENT_PLAY = "play";

    private static final String OS_ACCESS_TOKEN = "osAccessToken";
    private static final String KEY_TEXT = "text";
    private static NluClient instance;
    /**
     * postRequest hands its results to callbackDispatcher, which is built on this main-looper
     * handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public CallbackDispatcher callbackDispatcher = new CallbackDispatcher(mainHandler);
    /**
     * loginToken is used while the user is logged in and guestToken otherwise; buildParams sends
     * whichever is set as osAccessToken, with loginToken winning if both are set.
     */
    private String loginToken;
    private LoginManager userManager = ServiceLocator.get(LoginManager.class);
    private String guestToken;

    /**
     * Lazily creates the one shared client with a double-checked lock, so every caller sees the
     * same tokens.
     */
    public static NluClient getInstance() {
        if (instance == null) {
            synchronized (NluClient.class) {
                if (instance == null) {
                    instance = new NluClient();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects an empty query with -1001; otherwise it either detours to fetch a token or posts the
     * query and maps the reply's first intent onto a player action.
     */
    public void queryText(String query, ResultCallback<PostResponse> callback) {
        if (TextUtils.isEmpty(query)) {
            reportError(-1001, callback);
            return;
        }
        // Only the text goes in here; postRequest adds the token, device fields, session and
        // signature.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TEXT, query);
        //这里分用户登录时候的token和 guest时候的token处理
        if (needsToken()) {
            dispatchQuery(query, callback);
            return;
        }
        postRequest(URL_TEXT_QUERY, params, new ResultCallback<NLUResponseResult<NLUSearchBean>>() {
            @Override
            public void onSuccess(NLUResponseResult<NLUSearchBean> result) {
                NLUResponse<NLUSearchBean> data = result.getResponse();
                List<NLUIntent> nlus = result.getNlu();
                // A reply with no intents, a null first intent or an empty domain all end as error
                // -1.
                if (!ListUtils.isNotEmpty(nlus)) {
                    reportError(-1, callback);
                    return;
                }
                NLUIntent first = nlus.get(0);
                if (first == null) {
                    reportError(-1, callback);
                    return;
                }
                String domain = first.getDomain();
                if (TextUtils.isEmpty(domain)) {
                    reportError(-1, callback);
                    return;
                }
                // Only the first intent counts: domain "xima" is dispatched, "other" gives -1002
                // and any other domain gives -1003.
                if ("xima".equals(domain)) {
                    String intent = first.getIntent();
                    if (intent != null) {
                        dispatchIntent(intent, data, callback);
                    } else {
                        reportError(-1, callback);
                    }
                } else if ("other".equals(domain)) {
                    //其它domain
                    reportError(-1002, callback);
                } else {
                    reportError(-1003, callback);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        }, new CarHttpClient.ResponseParser<NLUResponseResult<NLUSearchBean>>() {
            @Override
            public NLUResponseResult<NLUSearchBean> success(String body) throws Exception {
                // The TypeToken keeps the generic type, so Gson fills the NLUSearchBean data
                // inside the result.
                NLUResponseResult<NLUSearchBean> response = new Gson().fromJson(body, new TypeToken<NLUResponseResult<NLUSearchBean>>() {
                }.getType());
                return response;
            }
        });
    }

    /**
     * Besides answering, this clears loginToken when the user is logged out, so a token from an
     * earlier login is not sent by buildParams with guest requests.
     */
    private boolean needsToken() {
        if (userManager.isLogin()) {
            return TextUtils.isEmpty(loginToken);
        } else {
            loginToken = null;
            return TextUtils.isEmpty(guestToken);
        }
    }

    /**
     * Maps internal codes to ErrorResponse; any code other than -1001, -1002 or -1003 becomes -1
     * with a generic message, and a null callback gets nothing.
     */
    private void reportError(int errorCode, ResultCallback<PostResponse> callback) {
        if (callback == null) {
            return;
        }
        switch (errorCode) {
            case -1001:
                callback.onError(new ErrorResponse(-1001, "query word is null"));
                break;
            case -1002:
                callback.onError(new ErrorResponse(-1002, "can't analysis keyword domain"));
                break;
            case -1003:
                callback.onError(new ErrorResponse(-1003, "get other domain:"));
                break;
            default:
                callback.onError(new ErrorResponse(-1, "data params is error"));
                break;
        }
    }

    /**
     * The response state must pass checkResponseState first; after that the intent name, compared
     * ignoring case, picks the action.
     */
    private void dispatchIntent(String intent, NLUResponse<NLUSearchBean> data, ResultCallback<PostResponse> callback) {
        boolean checkState = checkResponseState(data, callback);
        if (!checkState) {
            return;
        }
        if (INTENT_PLAY.equalsIgnoreCase(intent)) {
            playAudioDirective(data, callback);
        } else if ("next".equalsIgnoreCase(intent)) {
            // playNext reports whether it moved on, and that result picks success or error for the
            // caller.
            boolean success = getPlayerManager().playNext();
            if (callback != null) {
                if (success) {
                    callback.onSuccess(new PostResponse());
                } else {
                    callback.onError(new ErrorResponse(0, "play next error"));
                }
            }
        } else if ("previous".equalsIgnoreCase(intent)) {
            boolean success = getPlayerManager().playPrevious();
            if (callback != null) {
                if (success) {
                    callback.onSuccess(new PostResponse());
                } else {
                    callback.onError(new ErrorResponse(0, "play previous error"));
                }
            }
        } else if ("pause".equalsIgnoreCase(intent)) {
            getPlayerManager().pause();
            if (callback != null) {
                callback.onSuccess(new PostResponse());
            }
        } else if ("resume".equalsIgnoreCase(intent)) {
            getPlayerManager().play();
            if (callback != null) {
                callback.onSuccess(new PostResponse());
            }
        } else if ("fast_backward".equalsIgnoreCase(intent)) {//快退
            // Moves back by 15000 but never below zero: position 10000 gives max(0, -5000) = 0.
            int seekTo = Math.max(0, getPlayerManager().getPlayPosition() - 15000);
            AlbumPlayer.seekTo(seekTo);
            if (callback != null) {
                callback.onSuccess(new PostResponse());
            }
        } else if ("fast_forward".equalsIgnoreCase(intent)) {//快进
            // Moves forward by 15000; position 10000 seeks to 25000.
            int seekTo = Math.max(0, getPlayerManager().getPlayPosition() + 15000);
            AlbumPlayer.seekTo(seekTo);
            if (callback != null) {
                callback.onSuccess(new PostResponse());
            }
        } else if ("play_radio".equalsIgnoreCase(intent)) {
            playRadio(data, callback);
        } else if ("subscribe".equalsIgnoreCase(intent)) {//订阅声音
            if (callback != null) {
                callback.onSuccess(new PostResponse());
            }
        } else if ("delete_subscription".equalsIgnoreCase(intent)) {//取消订阅
            if (callback != null) {
                callback.onSuccess(new PostResponse());
            }
        } else {
            // For an intent not listed above, the service's spoken text, if present, becomes the
            // error message with code -1.
            if (callback != null) {
                NLUOutputSpeech outputSpeech = data.getOutputSpeech();
                if (outputSpeech != null) {
                    String text = outputSpeech.getText();
                    callback.onError(new ErrorResponse(-1, text));
                } else {
                    callback.onError(new ErrorResponse(-2, "unknown intent"));
                }
            }
        }

    }

    /**
     * Only the first directive is read and only when its type is AudioPlay.Play; the album and
     * track ids from its metadata are used to fetch the album's tracks, which are then played.
     */
    private void playAudioDirective(NLUResponse<NLUSearchBean> data, ResultCallback<PostResponse> callback) {
        if (data != null) {
            List<NLUDirectives> directivesList = data.getDirectives();
            if (ListUtils.isNotEmpty(directivesList)) {
                NLUDirectives nluDirectives = directivesList.get(0);
                String type = nluDirectives.getType();
                if ("AudioPlay.Play".equalsIgnoreCase(type)) {
                    NLUAudioItemBean audioItem = nluDirectives.getAudioItem();
                    if (audioItem != null) {
                        NLUMetaDataBean metaData = audioItem.getMetaData();
                        if (metaData != null) {
                            String albumId = metaData.getAlbumId();
                            String trackId = metaData.getId();
                            AlbumTrackRequest.getAlbumTracks(trackId, albumId, new ResultCallback<IOTPage<IOTTrackFull>>() {
                                @Override
                                public void onSuccess(IOTPage<IOTTrackFull> iotTrackFullIOTPage) {
                                    if (iotTrackFullIOTPage != null) {
                                        List<IOTTrackFull> items = iotTrackFullIOTPage.getItems();
                                        // The returned page is converted and played from index 0.
                                        getPlayerManager().playList(ItemConverter.toTracks(items), 0);
                                        if (callback != null) {
                                            PostResponse response = new PostResponse();
                                            callback.onSuccess(response);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onError(new ErrorResponse(-3, "track list is null "));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ErrorResponse errorResponse) {
                                    if (callback != null) {
                                        callback.onError(errorResponse);
                                    }
                                }
                            });
                            // Returning here keeps the fallback errors below from firing while the
                            // track request is still running.
                            return;
                        }
                    }
                }
            }
            // When the directive path fails, the service's spoken text is returned as error -1;
            // with no text, or with null data, the caller gets -4.
            NLUOutputSpeech outputSpeech = data.getOutputSpeech();
            if (outputSpeech != null) {
                String text = outputSpeech.getText();
                callback.onError(new ErrorResponse(-1, text));
                return;
            }
        }
        if (callback != null) {
            callback.onError(new ErrorResponse(-4, "get play track data error"));
        }
    }

    /**
     * Same directive checks as playAudioDirective, but the album id becomes a radio id and the
     * track id becomes the playing program id, with no track request.
     */
    private void playRadio(NLUResponse<NLUSearchBean> data, ResultCallback<PostResponse> callback) {
        if (data != null) {
            List<NLUDirectives> directivesList = data.getDirectives();
            if (ListUtils.isNotEmpty(directivesList)) {
                NLUDirectives nluDirectives = directivesList.get(0);
                String type = nluDirectives.getType();
                if ("AudioPlay.Play".equalsIgnoreCase(type)) {
                    NLUAudioItemBean audioItem = nluDirectives.getAudioItem();
                    if (audioItem != null) {
                        NLUMetaDataBean metaData = audioItem.getMetaData();
                        if (metaData != null) {
                            String albumId = metaData.getAlbumId();
                            String trackId = metaData.getId();
                            if (albumId != null) {
                                IOTRadio iotRadio = new IOTRadio();
                                // A non-numeric or null id makes Long.parseLong throw
                                // NumberFormatException, which ends as error -4.
                                try {
                                    iotRadio.setId(Long.parseLong(albumId));
                                    iotRadio.setPlayingProgramId(Long.parseLong(trackId));
                                } catch (NumberFormatException e) {
                                    if (callback != null) {
                                        callback.onError(new ErrorResponse(-4, "get play track data error"));
                                    }
                                    return;
                                }
                                AlbumPlayer.playRadio(AppContext.getContext(), iotRadio);
                                if (callback != null) {
                                    callback.onSuccess(new PostResponse());
                                }
                                return;
                            }
                        }
                    }
                }
            }
            NLUOutputSpeech outputSpeech = data.getOutputSpeech();
            if (outputSpeech != null) {
                String text = outputSpeech.getText();
                callback.onError(new ErrorResponse(-1, text));
                return;
            }
        }
        if (callback != null) {
            callback.onError(new ErrorResponse(-4, "get play track data error"));
        }
    }

    /**
     * Reads resSoundState from the response data as an integer: 101 lets dispatch go on, "203"
     * fails with code 203, and any other number, such as "500", fails with that number as its
     * code.
     */
    private boolean checkResponseState(NLUResponse<NLUSearchBean> data, ResultCallback<PostResponse> callback) {
        NLUSearchBean response = data != null ? data.getData() : null;
        if (response == null) {
            reportError(-1, callback);
            return false;
        }
        String resSoundState = response.getResSoundState();
        // Missing data, an empty state or a non-numeric state all report -1.
        if (TextUtils.isEmpty(resSoundState)) {
            reportError(-1, callback);
            return false;
        }
        int resState;
        try {
            resState = Integer.parseInt(resSoundState);
        } catch (NumberFormatException e) {
            reportError(-1, callback);
            return false;
        }
        switch (resState) {
            case 101:
                return true;
            case 203:
                callback.onError(new ErrorResponse(203, "this is paid album,you need to login"));
                return false;
            default:
                callback.onError(new ErrorResponse(resState, "error code is " + resState));
                return false;
        }
    }

    /**
     * 游客模式下先通过sn登录获取token,再进行查询
     */
    private void queryWithGuestToken(String text, ResultCallback<PostResponse> callback) {
        // Does nothing when a guest token is already held.
        if (!TextUtils.isEmpty(guestToken)) {
            return;
        }
        // After the sn login, the returned token is stored as guestToken and the original query is
        // sent again.
        fetchSnLogin(new ResultCallback<NLUResponseResult<NLUToken>>() {
            @Override
            public void onSuccess(NLUResponseResult<NLUToken> tokenResult) {
                try {
                    // A null anywhere in the reply chain throws inside this try and ends as error
                    // -1.
                    NLUToken nluToken = (NLUToken) tokenResult.getResponse().getData();
                    guestToken = nluToken.getOsAccessToken();
                    if (TextUtils.isEmpty(guestToken)) {
                        reportError(-1, callback);
                        return;
                    }
                    // The second pass through queryText finds guestToken set and posts the query.
                    queryText(text, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(-1, callback);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Picks the token path for the current login state; both paths end by calling queryText.
     */
    public void dispatchQuery(String query, ResultCallback callback) {
        if (userManager.isLogin()) {
            queryWithToken(query, callback);
        } else {
            queryWithGuestToken(query, callback);
        }
    }

    /**
     * Sends no fields of its own; buildParams adds sn, and because the client is in guest mode
     * with no guest token it also adds the xn short signature.
     */
    private void fetchSnLogin(ResultCallback<NLUResponseResult<NLUToken>> callback) {
        Map<String, String> params = new HashMap<>();
        postRequest(URL_GUEST_LOGIN, params, callback, new CarHttpClient.ResponseParser<NLUResponseResult<NLUToken>>() {
            @Override
            public NLUResponseResult<NLUToken> success(String body) throws Exception {
                NLUResponseResult<NLUToken> response = new Gson().fromJson(body, new TypeToken<NLUResponseResult<NLUToken>>() {
                }.getType());
                return response;
            }
        });
    }

    /**
     * 如果是用户登录的
     */
    private void queryWithToken(String query, ResultCallback<PostResponse> callback) {
        // With a login token already held, the query goes straight to queryText.
        if (!TextUtils.isEmpty(loginToken)) {
            queryText(query, callback);
            return;
        }
        //先根据第三方token获取token
        fetchThirdLoginToken(new ResultCallback<NLUResponseResult<NLUToken>>() {
            @Override
            public void onSuccess(NLUResponseResult<NLUToken> response) {
                try {
                    NLUToken nluToken = (NLUToken) response.getResponse().getData();
                    loginToken = nluToken.getOsAccessToken();
                    if (TextUtils.isEmpty(loginToken)) {
                        reportError(-1, callback);
                        return;
                    }
                    queryText(query, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NLURequest", "api data error");
                    reportError(-1, callback);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.e("NLURequest", String.format("onError : code %1$s ,msg %2$s", errorResponse.getStatus(), errorResponse.getMessage()));
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Only the login token is dropped; the guest token stays.
     */
    public void clearToken() {
        loginToken = null;
    }


    /**
     * The third-party access token and uid come from DataTransfer and are signed together with the
     * rest by postRequest.
     */
    private void fetchThirdLoginToken(ResultCallback<NLUResponseResult<NLUToken>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ptfId", "");
        DataTransfer datatransfer = DataTransfer.getInstance();
        String thirdAccessToken = datatransfer.getAccessToken();
        params.put("thirdAccessToken", thirdAccessToken);
        params.put("thirdUid", DataTransfer.getInstance().getUid());
        postRequest(URL_THIRD_LOGIN, params, callback, new CarHttpClient.ResponseParser<NLUResponseResult<NLUToken>>() {
            @Override
            public NLUResponseResult<NLUToken> success(String body) {
                NLUResponseResult<NLUToken> response = new Gson().fromJson(body, new TypeToken<NLUResponseResult<NLUToken>>() {
                }.getType());
                return response;
            }
        });
    }

    /**
     * Builds a signed form POST, sends it through BaseCall, parses a 200 body with the given
     * parser and posts every outcome through callbackDispatcher.
     */
    private <T> void postRequest(String url, Map<String, String> params, ResultCallback<T> callback, final CarHttpClient.ResponseParser<T> parser) {
        Request request = null;
        try {
            // buildParams adds params, session and sig to this same map, and that filled map is
            // what buildRequest encodes.
            buildParams(params);
            Request.Builder post = buildRequest(url, params);
            request = post.build();
        } catch (RequestException e) {
            e.printStackTrace();
            ErrorResponse error = new ErrorResponse(e.getErrorCode(), e.getMessage());
            // A RequestException while building, such as 1001 for an empty URL or 1002 for an
            // empty signature, goes to the callback and nothing is sent.
            callbackDispatcher.postResult(error, callback);
            return;
        }
        BaseCall httpInstance = BaseCall.getInstance();
        httpInstance.enqueue(request, new IHttpCallBack() {
            @Override
            public void onFailure(com.ximalaya.ting.android.opensdk.httputil.HttpError httpError) {
                callbackDispatcher.postResponse(httpError, callback);
            }

            @Override
            public void onResponse(Response response) {
                HttpResponse resp = new HttpResponse(response);
                int code = resp.getStatusCode();
                // On 200 the body goes through the parser; a parse exception is reported as 1007
                // with the exception message.
                if (code == 200) {
                    try {
                        String body = resp.getBody();
                        T successResult = parser.success(body);
                        callbackDispatcher.postSuccess(callback, successResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackDispatcher.postResult(new ErrorResponse(1007, e.getMessage()), callback);
                    }
                    return;
                }

                // On 500, the error code is read from the body; if it cannot be read the result is
                // error 1007.
                if (code == 500) {
                    com.ximalaya.ting.android.opensdk.httputil.HttpError httpError = CarHttpClient.getInstance().parseError(resp);
                    if (httpError == null) {
                        callbackDispatcher.postResult(new ErrorResponse(1007, "error code parse failed"), callback);
                        return;
                    }
                    // For error code 5004 on the text-query URL only, the token for the current
                    // mode is dropped and the query is sent again, which first fetches a new
                    // token.
                    if ("5004".equals(httpError.getErrorCode())) {
                        String urlDescribe = response.request().url().toString();
                        if (HostSetting.apply(URL_TEXT_QUERY).equalsIgnoreCase(urlDescribe)) {
                            if (userManager.isLogin()) {
                                loginToken = null;
                            } else {
                                guestToken = null;
                            }
                            // The original text comes back from the same params map that was sent.
                            dispatchQuery(params.get("text"), callback);
                            return;
                        }
                    }
                }
                // Any other status, including a 500 that was not retried, ends as 1007.
                callbackDispatcher.postResult(new ErrorResponse(1007, "parse response json data error"), callback);

            }

        });
    }

    /**
     * Throws 1001 for an empty URL; entries with null values are left out of the form body.
     */
    private Request.Builder buildRequest(String url, Map<String, String> params) throws RequestException {
        if (TextUtils.isEmpty(url)) {
            throw RequestException.fromCode(1001);
        }
        FormBody.Builder postBody = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    postBody.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder();
        request.url(HostSetting.apply(url));
        request.post(postBody.build());
        return request;
    }

    private XmPlayerManager getPlayerManager() {
        return XmPlayerManager.getInstance(AppContext.getContext());
    }

    /**
     * Packs device and token fields into one inner map sent as JSON under "params", then signs all
     * outer fields; it changes the passed map and also returns it.
     */
    private Map<String, String> buildParams(Map<String, String> params) throws RequestException {
        Map<String, String> paramsMap = new HashMap<>();
        // The login token is put second, so when both tokens are set it replaces the guest token
        // under osAccessToken.
        if (!TextUtils.isEmpty(guestToken)) {
            paramsMap.put(OS_ACCESS_TOKEN, guestToken);
        }

        if (!TextUtils.isEmpty(loginToken)) {
            paramsMap.put(OS_ACCESS_TOKEN, loginToken);
        }
        paramsMap.put("deviceType", String.valueOf(2));
        paramsMap.put("osClientId", PRODUCT_PUBLIC_KEY);
        paramsMap.put("productId", PRODUCT_PUBLIC_KEY);
        paramsMap.put("speakerVersion", String.valueOf(0));
        paramsMap.put("romVersion", "");
        // dt is the current time in milliseconds, so each request's signed fields differ.
        paramsMap.put("dt", String.valueOf(System.currentTimeMillis()));
        String sn = "";
        // If getSn throws RequestException, the sn key is left out of the inner map.
        try {
            CommonRequest mXimalaya = CommonRequest.getInstance();
            sn = mXimalaya.getSn();
            paramsMap.put("sn", sn);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // The xn short signature is added only for a guest with no guest token yet, which is the
        // case when fetchSnLogin runs.
        if (!userManager.isLogin() && TextUtils.isEmpty(guestToken)) {
            String shortSign = NluSignature.shortSign(sn, JniUtils.GetPublicKey(""));
            paramsMap.put("xn", shortSign);
        }
        // The inner map travels as one JSON string under "params". The session carries a sid from
        // generateNonce(9).
        String params2 = new Gson().toJson(paramsMap);
        params.put("params", params2);
        NLUSidBean sidBean = new NLUSidBean(DataTransfer.generateNonce(9));
        String session = new Gson().toJson(sidBean);
        params.put("session", session);
        // The signature covers every outer field present now, including params and session, and is
        // added last so it does not sign itself.
        String sig = NluSignature.signParams(params, PRODUCT_SECRET);
        // An empty signature stops the request with RequestException 1002.
        if (TextUtils.isEmpty(sig)) {
            throw RequestException.fromCode(1002);
        }
        params.put("sig", sig);
        return params;
    }
}

/*
 * Builds the app's Retrofit service proxies over two OkHttp clients that a static initializer
 * creates once, together with the base URLs read from string resources. Each request passes
 * through TokenInterceptor, which adds the stored token as a "token" header. When the response is
 * 401 or 403, the interceptor clears the stored user data and calls triggerLogin. needLogin and
 * needLoginAdvice run the login check from the AspectJ LoginFilter setup: they ask the registered
 * ILoginFilter whether the user is logged in and, if not, call its login with the @LoginFilter
 * loginDefine value.
 */
package com.lannorel.amindpdf.network;

import android.content.Context;
import android.text.TextUtils;

import com.lannorel.amindpdf.Aspect.AspectLogin.ILoginFilter;
import com.lannorel.amindpdf.Aspect.AspectLogin.LoginAssistant;
import com.lannorel.amindpdf.Aspect.AspectLogin.LoginFilter;
import com.lannorel.amindpdf.Aspect.AspectLogin.LoginFilterAspect;
import com.lannorel.amindpdf.BuildConfig;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.mine.tools.LogTool;
import com.mine.tools.NetTool;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MemberSignature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * classesName: RetrofitHelper
 */
public class RetrofitHelper {

    /**
     * Primary client that createApi and createService use; built exactly once in initOkHttpClient,
     * holding the disk cache, interceptors and 20 s timeouts.
     */
    private static OkHttpClient client;
    /**
     * Chosen only when createApiClient is passed alternateLine = true; it starts from
     * client.newBuilder(), so it has the same cache, interceptors and timeouts.
     */
    private static OkHttpClient alternateClient;
    /**
     * Built once in the static block and reused on every needLogin call, so each join point shares
     * one signature object instead of building a new one.
     */
    private static JoinPoint.StaticPart needLoginStaticPart;
    /**
     * Public and mutable: createService reads it on each call, so reassigning it changes only the
     * services created afterwards.
     */
    public static String apiUrl;
    public static String fileUrl;

    static {
        // 切面连接点: needLogin() 的方法执行
        Factory factory = new Factory("RetrofitHelper.java", RetrofitHelper.class);
        // The signature describes needLogin as a static void method with no parameters;
        // needLoginAdvice later reads its @LoginFilter annotation through this signature.
        needLoginStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "needLogin", "com.lannorel.amindpdf.network.RetrofitHelper", "", "", "", "void"),
                200);
        // The static block calls APPApplication.getInstance() for resources and for the cache
        // directory, so this class must not load before that returns a usable context.
        apiUrl = APPApplication.getInstance().getString(R.string.url_api);
        fileUrl = APPApplication.getInstance().getString(R.string.url_file);
        // Runs after the URLs are read, so both clients exist before any createApi call can reach
        // them.
        initOkHttpClient();
    }

    /**
     * 创建Api
     */
    public static <T> T createApi(final Class<T> service, String apiBase) {
        // Always uses the primary client, never the alternate one.
        return createApiClient(service, apiBase, false);
    }

    /**
     * 创建api
     *
     * @param alternateLine 是否用备用线路
     */
    public static <T> T createApiClient(final Class<T> service, String apiBase, boolean alternateLine) {
        // Builds a new Retrofit on every call. The scalars converter is registered first so that
        // String and primitive bodies go to it, and every other type falls through to Gson.
        // Retrofit rejects an apiBase that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(apiBase)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(alternateLine ? alternateClient : client)
                .build().create(service);
    }


    /**
     * Resolves service paths such as "ClientApi/wap/api/..." against apiUrl.
     */
    public static <T> T createService(Class<T> service) {
        return createApi(service, apiUrl);
    }

    /**
     * 初始化OkHttp
     */
    private static void initOkHttpClient() {

        // Level NONE means this interceptor logs nothing, although it stays in the chain.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // set your desired log level
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The null check plus the lock guarantees the clients are built once; in practice, the
        // only caller is the static block.
        if (client == null) {
            synchronized (RetrofitHelper.class) {
                if (client == null) {
                    // HTTP responses are cached under <app cache dir>/HttpCache, capped at 10 *
                    // 1024 * 1024 = 10485760 bytes.
                    File cacheFile = new File(APPApplication.getInstance().getCacheDir(), "HttpCache");
                    //10Mb
                    int cacheSize = 10 * 1024 * 1024;
                    Cache cache = new Cache(cacheFile, cacheSize);
                    // Application interceptors run in the order they are added, so the logger sees
                    // each request before TokenInterceptor adds the token header. With
                    // retryOnConnectionFailure(false), a failed connection reaches the caller as
                    // an error instead of being retried silently.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(interceptor)
                            .addInterceptor(new TokenInterceptor())
                            .retryOnConnectionFailure(false);
                    //20s超时
                    client = builder.connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS).build();
                    // newBuilder also shares the connection pool and dispatcher with client.
                    alternateClient = client.newBuilder().build();
                }
            }
        }
    }

    /**
     * token拦截器，添加token头并判断token是否失效
     */
    private static class TokenInterceptor implements Interceptor {
        /**
         * Runs on whichever thread executes the call, so the login handling triggered here is not
         * necessarily on the main thread.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {

            String token = PreferenceUtil.getToken();
            Request originalRequest = chain.request();
            // With no stored token, the request goes out untouched and the response is never
            // checked for expiry.
            if (TextUtils.isEmpty(token)) {
                return chain.proceed(originalRequest);
            }

            Request.Builder builder = originalRequest.newBuilder();
            // header() replaces any existing "token" value instead of adding a second one.
            builder.header("token", token);
            Request newRequest = builder.build();

            Response response = chain.proceed(newRequest);
            LogTool.d("proceed " + response.code());
            // Even after expiry handling, the 401/403 response is still returned unchanged, so
            // callers see the error as usual.
            if (isResponseTokenExpired(response)) {
                PreferenceUtil.removeUserInfo();
                // Member info is reset to an empty MemberInfo only when BuildConfig.BUILD_NUMBER
                // is 2; other builds clear just the user info.
                if (BuildConfig.BUILD_NUMBER == 2) {
                    PreferenceUtil.updateMemberInfo(new MemberInfo());
                }
                // Any RuntimeException thrown by the login advice propagates out of intercept into
                // the request's caller.
                triggerLogin();
            }
            return response;
        }
    }

    /**
     * 服务器Token过期的处理
     *
     * @param response 服务器给的响应
     * @return 是否过期标志
     */
    static boolean isResponseTokenExpired(Response response) {

        return isTokenExpired(response);
    }


    /**
     * 相应码是否token失效
     */
    private static boolean isTokenExpired(Response response) {

        // Both 401 and 403 count as an expired token: 403 gives true, while 200 or 500 gives
        // false.
        return response.code() == 403 || response.code() == 401;
    }

    /**
     * token失效，且需要登录
     */
    static void triggerLogin() {
        needLogin();
    }

    /**
     * 缓存拦截器
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //如果没有网络，则启用 FORCE_CACHE
            Request request = chain.request();
            if (!NetTool.isNetworkAvailable(APPApplication.getInstance())) {

                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            if (NetTool.isNetworkAvailable(APPApplication.getInstance())) {
                //有网络时 设置缓存超时时间1个小时
                int maxAge = 60 * 60;
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                //无网络时，设置超时为1天
                int maxStale = 60 * 60 * 24;
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

    //////////////////////////
    // 需要登录的 切面 声明
    //////////////////////////

    @LoginFilter(loginDefine = 0)
    private static void needLogin(){

        LoginFilterAspect aspectOf = LoginFilterAspect.aspectOf();
        // needLogin is static, so the join point has no this or target and receives null for both.
        JoinPoint joinPoint = Factory.makeJP(needLoginStaticPart, null, null);
        needLoginAdvice(joinPoint, aspectOf, (ProceedingJoinPoint) joinPoint);
    }

    private static void needLoginAdvice(JoinPoint joinPoint, LoginFilterAspect loginFilterAspect, ProceedingJoinPoint proceedingJoinPoint){

        ILoginFilter iLoginFilter = LoginAssistant.getInstance().getILoginFilter();
        // Fails hard if no ILoginFilter has been registered with LoginAssistant before a token
        // expires.
        if (iLoginFilter == null) {
            throw new RuntimeException("LoginManger没有初始化");
        }
        Signature signature = proceedingJoinPoint.getSignature();
        if (!(signature instanceof MemberSignature)){

            throw new RuntimeException("该注解只能用于方法上");
        }
        // Reads the @LoginFilter on needLogin, whose loginDefine is 0; without the annotation, the
        // advice does nothing.
        LoginFilter loginFilter = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
        if (loginFilter == null){

            return;
        }
        Context mContext = LoginAssistant.getInstance().getApplicationContext();
        // A logged-in user goes to needLoginBody; otherwise ILoginFilter.login receives the
        // application context and loginDefine (0 here).
        if (iLoginFilter.isLogin(mContext)) {
            needLoginBody(proceedingJoinPoint);
        } else {
            iLoginFilter.login(mContext, loginFilter.loginDefine());
        }
    }

    private static final void needLoginBody(JoinPoint joinPoint){

    }

}

package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.model.MemberKindEntity;
import com.lannorel.amindpdf.model.PayWxPreEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 和订单相关的网络接口
 */
public interface OrderService {
//    获取支持的商品列表
    @FormUrlEncoded
    @POST("ClientApi/wap/api/iapV1/getIAPSkuInfoByPlatformType")
    Observable<ServerHttpResult<List<MemberKindEntity>>> getMemberGoodsInfo(@Field("clientType")String clientType);
//    微信预支付接口
    @FormUrlEncoded
    @POST("ClientApi/wap/api/wxPay/prePayWithAndroidApp")
    Observable<ServerHttpResult<PayWxPreEntity>> prePayWx(@Field("clientType")String clientType,
                                                   @Field("deviceIdentifier")String deviceIdentifier,
                                                   @Field("productId")String productionId
    );
//    支付成功后,谷歌支付成功上报
    @FormUrlEncoded
    @POST("ClientApi/wap/api/iapV1/googlePlayVerifyReceiptWithoutLogin")
    Observable<ServerHttpResult<MemberInfo>> reportOrderInfo(
            @Field("deviceIdentifier")String deviceIdentifier,
            @Field("forceVerifyFromGoogleAPI")String forceVerifyFromGoogleAPI,
            @Field("orderId")String orderId,
            @Field("productId")String productId,
            @Field("purchaseTimeStamp")String purchaseTimeStamp,
            @Field("purchaseToken")String purchaseToken
    );

    // 通过purchaseToken获取角色信息和预期到期时间
    @FormUrlEncoded
    @POST("ClientApi/wap/api/iapV1/getAndroidIAPRoleInfoWithPurchaseToken")
    Observable<ServerHttpResult<MemberInfo>>  refreshMemInfo(
            @Field("deviceIdentifier")String deviceIdentifier,
            @Field("purchaseToken")String purchaseToken
    );

    //上报购买的商品信息
    @FormUrlEncoded
    @POST("ClientApi/wap/api/iapV1/googlePlayVerifyReceipt")
    Observable<ServerHttpResult<MemberInfo>> reportPurchaseToken(
            @Field("purchaseToken")String purchaseToken,
            @Field("productId")String productId,
            @Field("purchaseTimeStamp")String purchaseTimeStamp,
            @Field("orderId")String orderId
    );
    // 用户会员信息同步
    @FormUrlEncoded
    @POST("ClientApi/wap/api/member/getMemberInfo")
    Observable<ServerHttpResult<MemberInfo>> refreshMemInfoByToken(
            @Field("clientType")String clientType
    );

//检查微信支付后订单会员状态是否已经更新
    @FormUrlEncoded
    @POST("ClientApi/wap/api/wxPay/checkOrder")
    Observable<ServerHttpResult<String>> checkWxOrderInfo(
            @Field("orderNumber")String orderNumber
    );
//    检查用户当前所有的订单
    @POST("ClientApi/wap/api/wxPay/checkUserAllOrders")
    Observable<ServerHttpResult<String>> checkUserAllOrder(
    );
}

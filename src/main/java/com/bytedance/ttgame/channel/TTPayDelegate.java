/*
 * Runs the in-app purchase flow by translating between the caller's RocketPayInfo-based API and
 * the IPayService channel module. fetchProducts loads product ids from the server, splits them
 * into one-time and subscription items, and caches their store price details in mProductInfoMap;
 * pay and the preregister-award flow read that cache to attach the actual price to an order. pay
 * creates a server order through OrderDataSource. CreateOrderCallback then passes the resulting
 * I18nPayInfo to payInternal, which starts the channel payment and reports the outcome to
 * mPayResultCallback. Preregister awards follow the same order-then-pay path through
 * PreregisterCreateOrderCallback. queryGoodsWithActivity fetches activity goods and, when asked,
 * merges local currency prices before answering the caller once.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.event.PayLogEventUtils;
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource;
import com.bytedance.ttgame.channel.pay.OrderDataSource;
import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channel.pay.ProductsDataSource;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.model.Product;
import com.bytedance.ttgame.channel.pay.monitor.CreateOrderMonitor;
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import g.channel.t.GoodsMerger;
import g.channel.t.I18nPayInfo;
import g.channel.t.PreregisterAwardsCallback;
import g.channel.t.ChannelPayResult;
import g.channel.t.ProductInfo;
import g.channel.t.ProductInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Pay Service delegat, it will process communication between module and delegate.
 */
public class TTPayDelegate {
  /**
   * Log tag passed to every Timber call in this class.
   */
  public static final String TAG = "{PayService}";

  /**
   * Activity stored by pay and read by CreateOrderCallback when it hands off to payInternal; it is
   * nulled once the order callback finishes.
   */
  private Context mContext;
  private OrderDataSource mOrderDataSource;
  private ProductsDataSource mProductsDataSource;
  /**
   * Cache of store price details keyed by product id, filled by both detail queries in
   * fetchProductsInternal. A later entry with the same id replaces the earlier one. release does
   * not clear this map, so cached prices outlive a release.
   */
  private Map<String, ProductInfo> mProductInfoMap = new HashMap<>();
  private ActivityGoodsDataSource mActivityGoodsDataSource;
  /**
   * Receives the outcome of pay, including create-order failures; it is read at callback time, so
   * replacing or nulling it redirects or drops pending results.
   */
  private IPayCallback<RocketPayResult> mPayResultCallback;
  /**
   * Receives the outcome of receivePreregisterAwards and is kept apart from mPayResultCallback so
   * each flow reports to its own caller; release does not clear it.
   */
  private IPayCallback<RocketPayResult> mPreregisterResultCallback;

  /**
   * Held until the first goods reply and then nulled, so each stored callback is answered at most
   * once.
   */
  private IPayCallback<RocketGoods> mQueryGoodsCallback;

  /**
   * Guard that turns away a second pay while an order request is outstanding; pay sets it, and
   * CreateOrderCallback or release clears it. Being volatile, a write on one thread is seen by
   * reads on another.
   */
  private volatile boolean mRequestingCreateOrder;
  /**
   * Start of the channel payment in uptime milliseconds, written by both payInternal and
   * receivePreregisterawardsInternal; a duration is measured from whichever of them wrote it last.
   */
  private long mStartTime;


  /**
   * Fetch the product list from server
   */
  public void fetchProducts() {
    if (mProductsDataSource != null) {
      mProductsDataSource.release();
    }
    mProductsDataSource = new ProductsDataSource();
    mProductsDataSource.fetchProducts(new ICallback<ProductsResponse>() {
      @Override
      public void onSuccess(@Nullable ProductsResponse productsResponse) {
        // A null or empty response ends the fetch silently and the cache keeps what it held; the
        // empty onFailed below likewise leaves the cache unchanged.
        if(productsResponse == null || productsResponse.products == null || productsResponse.products.isEmpty()){
          return;
        }

        List<Product> inAppProduct = new ArrayList<>();
        ArrayList<Product> subProduct = new ArrayList<>();

        // Split by isSubscription because fetchProductsInternal queries one-time items and
        // subscriptions through separate channel calls.
        for(Product product : productsResponse.products){
          if(product.isSubscription()){
            subProduct.add(product);
          }else {
            inAppProduct.add(product);
          }
        }

        fetchProductsInternal(inAppProduct, subProduct);
      }

      @Override
      public void onFailed(@Nullable ProductsResponse productsResponse) {
      }
    });
  }

  /**
   * Collects the non-null product ids from each list and issues two independent detail queries
   * whose results both land in mProductInfoMap. Nothing orders the two replies, and a failure in
   * either removes no existing entry. An empty id list still issues its query.
   */
  private void fetchProductsInternal(List<Product> products, ArrayList<Product> subs) {
    ArrayList<String> inAppProductsId = new ArrayList<>(products.size());
    ArrayList<String> subProductsId = new ArrayList<>(products.size());
    for (Product product : products) {
      if (product != null) {
        inAppProductsId.add(product.getProductId());
      }
    }

    for (Product product : subs) {
      if (product != null) {
        subProductsId.add(product.getProductId());
      }
    }

    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    payService.queryProductDetails(inAppProductsId, new ICallback<ProductInfoResult>() {
      @Override
      public void onSuccess(@Nullable ProductInfoResult productInfoResult) {
        // Only a non-empty list is merged; null entries are skipped, and each entry's product id
        // becomes its key.
        if (productInfoResult != null && productInfoResult.getProductInfoList() != null &&
                !productInfoResult.getProductInfoList().isEmpty()) {
          for (ProductInfo productInfo : productInfoResult.getProductInfoList()) {
            if (productInfo != null) {
              mProductInfoMap.put(productInfo.getProductId(), productInfo);
            }
          }
        }
      }

      @Override
      public void onFailed(@Nullable ProductInfoResult productInfoResult) {
      }
    });

    // Writes into the same map as the in-app query, so subscription and in-app ids share one key
    // space.
    payService.querySubscriptionDetails(subProductsId, new ICallback<ProductInfoResult>() {
      @Override
      public void onSuccess(@Nullable ProductInfoResult productInfoResult) {
        if (productInfoResult != null && productInfoResult.getProductInfoList() != null &&
                !productInfoResult.getProductInfoList().isEmpty()) {
          for (ProductInfo productInfo : productInfoResult.getProductInfoList()) {
            if (productInfo != null) {
              mProductInfoMap.put(productInfo.getProductId(), productInfo);
            }
          }
        }
      }

      @Override
      public void onFailed(@Nullable ProductInfoResult productInfoResult) {
      }
    });


  }

  /**
   * Entry point for a purchase. It records the call and creates a server order; the channel
   * payment starts only after CreateOrderCallback receives a usable order. While an order request
   * is pending, further calls return without invoking their callback.
   */
  public void pay(Activity context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> payResultIPayCallback) {
    logPayCall(rocketPayInfo);
    // Checked after logPayCall, so a rejected request is still logged as a call.
    if (mRequestingCreateOrder) {
      Timber.tag(TAG).i("current is requesting create order, ignore current request..");
      return;
    }
    mRequestingCreateOrder = true;
    this.mContext = context;
    this.mPayResultCallback = payResultIPayCallback;
    if (mOrderDataSource != null) {
      mOrderDataSource.release();
    }
    PayLogEventUtils.payStartCreateOrder(rocketPayInfo);
    mOrderDataSource = new OrderDataSource();

    OrderParams orderParams = new OrderParams("bsdkintl", rocketPayInfo);
    // A cached price travels with the order; for example, getPriceAmountMicros of 4990000 gives
    // 4990000 / 10000 = 499 as the actual price.
    ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
    if (productInfo != null) {
      Timber.tag(TAG).i("ProductInfo is not null");
      orderParams.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000);
      orderParams.setActuallyCurrency(productInfo.getCurrency());
    } else {
      Timber.tag(TAG).e("ProductInfo is null");
      // On a cache miss the order still goes out without an actual price or currency.
      // fetchProducts delivers its results through callbacks, so only later calls can benefit from
      // the refreshed cache.
      fetchProducts();
    }

    // The monitor starts before createOrder so its timing covers the request; CreateOrderCallback
    // reports success or failure back to it.
    CreateOrderMonitor createOrderMonitor = new CreateOrderMonitor(orderParams.getProductId(), orderParams.getSdkOpenId());
    createOrderMonitor.beginMonitorCreateOrder();
    mOrderDataSource.createOrder(context, orderParams, new CreateOrderCallback(createOrderMonitor, rocketPayInfo));

    // Triggered right after the order request is issued, without waiting for its result.
    ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
    service.reportNow("pay");
  }

  /**
   * Starts the channel payment for an order the server accepted. A null I18nPayInfo stops here,
   * and the caller's callback is never invoked. Results are mapped from ChannelPayResult to
   * RocketPayResult and sent to mPayResultCallback as read at that moment, so a release in between
   * drops them.
   */
  private void payInternal(Context context, RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
    if (i18nPayInfo == null) {
      Timber.tag(TAG).d("payinfo is null, ignore to pay.");
      return;
    }

    logStartPay(rocketPayInfo, i18nPayInfo);

    mStartTime = SystemClock.uptimeMillis();
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);

    final GooglePayMonitor googlePayMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
    googlePayMonitor.beginMonitorGooglePay();

    // Looked up before paying, so logPaySuccess reports the price cached when the payment began;
    // it may be null.
    ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
    payService.pay(context, i18nPayInfo, new ICallback<ChannelPayResult>() {
      @Override
      public void onSuccess(@Nullable ChannelPayResult channelPayResult) {
        // Example: a start at uptime 10000 and a callback at 13500 record a duration of 3500 ms.
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        googlePayMonitor.monitorGooglePaySuccess();
        RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
        // A success without a ChannelPayResult still reaches the caller as success, but without
        // order or product ids and without the success log event.
        if (channelPayResult != null) {
          rocketPayResult.setGameOrderId(channelPayResult.getOrderId());
          rocketPayResult.setGameProductId(channelPayResult.getProductId());

          logPaySuccess(i18nPayInfo, productInfo, rocketPayInfo);
        }
        IPayCallback<RocketPayResult> payResultIPayCallback = mPayResultCallback;
        if (payResultIPayCallback != null) {
          payResultIPayCallback.onSuccess(rocketPayResult);
        }
      }

      @Override
      public void onFailed(ChannelPayResult channelPayResult) {
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(
                channelPayResult.getCode(),
                channelPayResult.getMsg());
        rocketPayResult.setGameOrderId(channelPayResult.getOrderId());
        rocketPayResult.setGameProductId(channelPayResult.getProductId());

        logPayFail(channelPayResult, i18nPayInfo, rocketPayInfo);

        // Cancellation goes to its own monitor method, and every other code is recorded as a
        // failure with its message.
        int code = channelPayResult.getCode();
        // 206: the user cancelled the payment
        if (code == 206) {
          googlePayMonitor.monitorGooglePayCancel();
        } else {
          googlePayMonitor.monitorGooglePayFail(code, channelPayResult.getMsg());
        }

        IPayCallback<RocketPayResult> payResultIPayCallback = mPayResultCallback;
        if (payResultIPayCallback != null) {
          payResultIPayCallback.onFailed(rocketPayResult);
        }


      }
    });
  }

  private void logPayCall(RocketPayInfo rocketPayInfo) {
    PayLogEventUtils.payCall(rocketPayInfo);
  }

  /**
   * Builds the failure event with the codes stored as strings; on a JSONException the error is
   * logged and no event is sent.
   */
  private void logPayFail(ChannelPayResult ttChannelPayResult,
                          I18nPayInfo i18nPayInfo, RocketPayInfo rocketPayInfo) {
    try {
      JSONObject extJso = new JSONObject();
      extJso.put("order_id", i18nPayInfo.getOrderId());
      extJso.put("amount", rocketPayInfo.getAmount());
      extJso.put("pay_type", "google_play");
      extJso.put("error_code", String.valueOf(ttChannelPayResult.getCode()));
      extJso.put("detail_code", String.valueOf(ttChannelPayResult.getDetailCode()));
      extJso.put("error_msg", ttChannelPayResult.getMsg());
      PayLogEventUtils.payFailed(rocketPayInfo, extJso);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * The amount read here is the server price, because CreateOrderCallback overwrites the
   * RocketPayInfo amount before payInternal runs.
   */
  private void logStartPay(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
    try {
      JSONObject extJso = new JSONObject();
      extJso.put("amount", rocketPayInfo.getAmount());
      extJso.put("order_id", i18nPayInfo.getOrderId());
      PayLogEventUtils.payStart(rocketPayInfo, extJso);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }

  }

  private void logPaySuccess(I18nPayInfo i18nPayInfo, ProductInfo productInfo, RocketPayInfo rocketPayInfo) {
    try {
      JSONObject object = new JSONObject();
      object.put("order_id", i18nPayInfo.getOrderId());
      object.put("amount", rocketPayInfo.getAmount());
      object.put("pay_type", "google_play");
      // With no cached ProductInfo the event carries an amount of 0 and an empty currency;
      // otherwise, for example, 1990000 micros becomes 1990000 / 10000 = 199.
      object.put("real_pay_amount", null == productInfo ? 0 : productInfo.getPriceAmountMicros() / 10000);
      object.put("real_pay_currency", null == productInfo ? "" : productInfo.getCurrency());

      PayLogEventUtils.paySuccess(rocketPayInfo, object);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Query products info from google play.
   *
   * @param productIds products Id
   * @param callback   Query callback.
   */
  public void queryProductDetails(List<String> productIds, IQueryProductsCallback callback) {
    Timber.tag(TAG).i("queryProductDetails, productIds: %s", productIds);
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    payService.queryProductDetails(productIds, new ICallback<ProductInfoResult>() {
      @Override
      public void onSuccess(@Nullable ProductInfoResult productInfoResult) {
        if (callback == null) {
          Timber.tag(TAG).i("queryProductDetails success, but callback is null");
          return;
        }
        // A success whose result or list is null, like a failure with a null result, reaches
        // neither callback method, so the caller gets no reply.
        if (productInfoResult != null && productInfoResult.getProductInfoList() != null) {
          Timber.tag(TAG).i("queryProductDetails success");
          List<RocketProductInfo> rocketProductInfos = transform(productInfoResult.getProductInfoList());
          callback.onSuccess(rocketProductInfos);
        }
      }

      @Override
      public void onFailed(@Nullable ProductInfoResult productInfoResult) {
        if (callback == null) {
          Timber.tag(TAG).i("queryProductDetails failed, but callback is null");
          return;
        }
        if (productInfoResult != null) {
          Timber.tag(TAG).i("queryProductDetails failed, errorCode: %d, errorMsg:%s", productInfoResult.getCode(),
                  productInfoResult.getMessage());
          callback.onFailed(productInfoResult.getCode(), productInfoResult.getMessage());
        }
      }
    });
  }

  /**
   * Claims preregistration awards: it queries the award ids, creates an order for the first one,
   * and continues through PreregisterCreateOrderCallback. Failures at the query stage go to the
   * parameter directly, while later stages read mPreregisterResultCallback. This path does not
   * check or set mRequestingCreateOrder before creating its order.
   */
  public void receivePreregisterAwards(final Context context, final RocketPayInfo rocketPayInfo, final IPayCallback<RocketPayResult> payResultICallback) {
    this.mPreregisterResultCallback = payResultICallback;
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    payService.queryPreregisterAwards(new PreregisterAwardsCallback<List<String>>() {
      @Override
      public void onSuccess(@Nullable List<String> strings) {
        Timber.tag(TAG).v("query preregister awards, result:%s", strings);

        // A missing or empty id list is reported as a channel error with code 1001.
        if (strings == null || strings.isEmpty()) {
          if (payResultICallback != null) {
            payResultICallback.onFailed(RocketPayResult.newChannelErrorPayResult(1001, "dones't have preregister awards."));
          }
        } else {
          // Only the first award id is used, and it overwrites the product id on the caller's own
          // RocketPayInfo object.
          rocketPayInfo.setProductId(strings.get(0));
          logPayCall(rocketPayInfo);
          // A local OrderDataSource, not mOrderDataSource, so neither release nor a later pay call
          // releases it.
          OrderDataSource orderDataSource = new OrderDataSource();
          OrderParams orderParams = new OrderParams("bsdkintl", rocketPayInfo);
          ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
          // Unlike pay, a cache miss here does not trigger fetchProducts; the order simply carries
          // no actual price.
          if (productInfo != null) {
            Timber.tag(TAG).i("ProductInfo is not null");
            orderParams.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000);
            orderParams.setActuallyCurrency(productInfo.getCurrency());
          }
          CreateOrderMonitor createOrderMonitor = new CreateOrderMonitor(orderParams.getProductId(), orderParams.getSdkOpenId());
          createOrderMonitor.beginMonitorCreateOrder();
          // The order is created with the application context; mContext is neither set nor read in
          // this flow.
          orderDataSource.createOrder(context.getApplicationContext(), orderParams, new PreregisterCreateOrderCallback(createOrderMonitor, rocketPayInfo));
          ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
          service.reportNow("pay");
        }
      }

      @Override
      public void onFailed(int code, String message) {
        if (payResultICallback != null) {
          payResultICallback.onFailed(RocketPayResult.newChannelErrorPayResult(code, message));
        }
      }
    });
  }

  /**
   * Works like payInternal but claims the award through receivePreregisterAwards and reports to
   * mPreregisterResultCallback. It has no cancel branch: every failure code goes to
   * monitorGooglePayFail.
   */
  private void receivePreregisterawardsInternal(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
    if (i18nPayInfo == null) {
      Timber.tag(TAG).d("i18nPayInfo is null, ignore to pay.");
      return;
    }

    logStartPay(rocketPayInfo, i18nPayInfo);

    mStartTime = SystemClock.uptimeMillis();
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);

    final GooglePayMonitor googlePayMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
    googlePayMonitor.beginMonitorGooglePay();

    ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
    payService.receivePreregisterAwards(i18nPayInfo, new ICallback<ChannelPayResult>() {
      @Override
      public void onSuccess(ChannelPayResult channelPayResult) {
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));

        googlePayMonitor.monitorGooglePaySuccess();
        RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();


        rocketPayResult.setGameOrderId(channelPayResult.getOrderId());
        rocketPayResult.setGameProductId(channelPayResult.getProductId());

        logPaySuccess(i18nPayInfo, productInfo, rocketPayInfo);

        IPayCallback<RocketPayResult> payResultIPayCallback = mPreregisterResultCallback;
        if (payResultIPayCallback != null) {
          payResultIPayCallback.onSuccess(rocketPayResult);
        }
      }

      @Override
      public void onFailed(ChannelPayResult channelPayResult) {
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(
                channelPayResult.getCode(),
                channelPayResult.getMsg());
        rocketPayResult.setGameOrderId(channelPayResult.getOrderId());
        rocketPayResult.setGameProductId(channelPayResult.getProductId());

        logPayFail(channelPayResult, i18nPayInfo, rocketPayInfo);

        googlePayMonitor.monitorGooglePayFail(channelPayResult.getCode(), channelPayResult.getMsg());

        IPayCallback<RocketPayResult> payResultIPayCallback = mPreregisterResultCallback;
        if (payResultIPayCallback != null) {
          payResultIPayCallback.onFailed(rocketPayResult);
        }
      }
    });

  }

  /**
   * Drops the held callbacks and context and releases each data source. It also resets the order
   * guard, so the next pay proceeds even if an earlier order callback has not yet arrived.
   */
  public void release() {
    mContext = null;
    mRequestingCreateOrder = false;
    mPayResultCallback = null;
    mQueryGoodsCallback = null;
    if (mOrderDataSource != null) {
      mOrderDataSource.release();
      mOrderDataSource = null;
    }
    if (mProductsDataSource != null) {
      mProductsDataSource.release();
      mProductsDataSource = null;
    }

    if (mActivityGoodsDataSource != null) {
      mActivityGoodsDataSource.release();
      mActivityGoodsDataSource = null;
    }
  }

  /**
   * Installs a channel-level callback that is separate from any single pay call. A result arriving
   * with a null ChannelPayResult, or while payResultICallback is null, is dropped. Nothing is
   * registered when IPayService is unavailable.
   */
  public void registerExtraPayCallback(final IPayCallback<RocketPayResult> payResultICallback) {
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    if (payService != null) {
      payService.setExtraPayCallback(new ICallback<ChannelPayResult>() {
        @Override
        public void onSuccess(@Nullable ChannelPayResult channelPayResult) {
          if (payResultICallback != null && channelPayResult != null) {
            RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
            rocketPayResult.setGameOrderId(channelPayResult.getOrderId());
            rocketPayResult.setGameProductId(channelPayResult.getProductId());
            payResultICallback.onSuccess(rocketPayResult);
          }
        }

        @Override
        public void onFailed(@Nullable ChannelPayResult channelPayResult) {
          if (payResultICallback != null && channelPayResult != null) {
            RocketPayResult rocketPayResult = RocketPayResult.newChannelErrorPayResult(
                    channelPayResult.getCode(),
                    channelPayResult.getMsg());
            rocketPayResult.setGameOrderId(channelPayResult.getOrderId());
            rocketPayResult.setGameProductId(channelPayResult.getProductId());
            payResultICallback.onFailed(rocketPayResult);
          }

        }
      });

    }
  }

  /**
   * A null context returns without invoking the callback. The callback is stored in a field, so a
   * second call before the first reply replaces it, and the first reply then goes to the newer
   * callback and clears it.
   */
  public void queryGoodsWithActivity(final Context context, final QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> queryGoodsCallback) {
    if (context == null) {
      Timber.tag(TAG).w("context = null, ignore queryGoodsWithActivity.");
      return;
    }
    //获取商品列表
    this.mQueryGoodsCallback = queryGoodsCallback;
    mActivityGoodsDataSource = new ActivityGoodsDataSource();
    mActivityGoodsDataSource.queryActivityGoods(context, queryGoodsParams, null, new ICallback<RocketGoods>() {
      @Override
      public void onSuccess(@Nullable RocketGoods result) {
        // Success requires a non-null result that is flagged successful and has a goods list;
        // anything else goes to onFailed with the result as received, possibly null.
        if (result != null && result.isSuccess() && result.getRocketGoods() != null) {
          // In currency-adapt mode the reply waits until GoodsMerger.mergeGoods runs its
          // completion lambda.
          if (queryGoodsParams.isDoCurrencyAdapt()) {//开启匹汇率模式，则获取 priceInfo 为GOOGLE BILLING 的货币
            getGoodsInfoWithLocalCurrency(result);
          } else {
            if (mQueryGoodsCallback != null) {
              mQueryGoodsCallback.onSuccess(result);
              mQueryGoodsCallback = null;
            }
          }

        } else {
          if (mQueryGoodsCallback != null) {
            mQueryGoodsCallback.onFailed(result);
            mQueryGoodsCallback = null;
          }
        }
      }

      @Override
      public void onFailed(@Nullable RocketGoods result) {
        if (mQueryGoodsCallback != null) {
          mQueryGoodsCallback.onFailed(result);
          mQueryGoodsCallback = null;
        }

      }
    });
  }

  /**
   * The lambda hands the same RocketGoods instance to the caller once mergeGoods invokes it. It
   * checks the field again because release or another reply may have cleared it in the meantime,
   * and it returns null as its required return value.
   */
  private void getGoodsInfoWithLocalCurrency(RocketGoods result) {
    GoodsMerger.mergeGoods(result, () -> {
      if (mQueryGoodsCallback == null) {
        return null;
      }
      mQueryGoodsCallback.onSuccess(result);
      mQueryGoodsCallback = null;
      return null;
    });

  }

  /**
   * Handles the server's order response for pay. A usable order continues through
   * onCreateOrderSuccess, and each error case funnels into onFailed.
   * PreregisterCreateOrderCallback overrides the two protected hooks to redirect both outcomes.
   */
  class CreateOrderCallback implements ICallback<OrderResponse> {
    private CreateOrderMonitor createOrderMonitor;
    private RocketPayInfo mRocketPayInfo;

    public CreateOrderCallback(CreateOrderMonitor createOrderMonitor, RocketPayInfo rocketPayInfo) {
      this.createOrderMonitor = createOrderMonitor;
      this.mRocketPayInfo = rocketPayInfo;
    }

    @Override
    public void onSuccess(@Nullable OrderResponse orderResponse) {
      // A null response is turned into a failure with code -1, so the caller sees the same path as
      // a server-side failure.
      if (orderResponse == null) {
        onFailed(new OrderResponse().setCode(-1)
                .setMessage("success, but OrderResponse is null"));
        return;
      }
      I18nPayInfo i18nPayInfo = PayInfoMapper.transfrom(orderResponse.data, mRocketPayInfo);

      // A null mapping result and an isLocalSharkBlock result both become a failure with code
      // -40001.
      if (i18nPayInfo == null || i18nPayInfo.isLocalSharkBlock()) {

        OrderResponse failResponse = new OrderResponse().setCode(-40001)
                .setMessage("shark local blocking");
        Timber.tag(TAG).e("shark local blocking");
        onFailed(failResponse);

      } else {

        createOrderMonitor.monitorCreateOrderSuccess();
        logCreateOrderSuccess(i18nPayInfo);
        // The server price replaces the caller's amount before payment, so later log events carry
        // it.
        mRocketPayInfo.setAmount(i18nPayInfo.getPrice());
        onCreateOrderSuccess(mRocketPayInfo, i18nPayInfo);

      }

      // Must run after onCreateOrderSuccess, because payInternal reads mContext; clearing it first
      // would pass null. In the blocked branch, onFailed has already done the same reset.
      mContext = null;
      mRequestingCreateOrder = false;
    }

    protected void onCreateOrderSuccess(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
      payInternal(mContext, rocketPayInfo, i18nPayInfo);
    }

    private void logCreateOrderSuccess(I18nPayInfo i18nPayInfo) {
      try {
        JSONObject extJso = new JSONObject();
        extJso.put("order_id", i18nPayInfo.getOrderId());
        PayLogEventUtils.payCreateOrder(mRocketPayInfo, extJso);

      } catch (JSONException e) {
        Timber.tag(TAG).e(e.getLocalizedMessage());
      }
    }

    /**
     * Example: a null response yields code -2 and message "Unknown"; a response with code 500
     * yields "500" as error_code in the event.
     */
    @Override
    public void onFailed(@Nullable OrderResponse orderResponse) {
      int finalCode = orderResponse == null ? -2 : orderResponse.code;
      String finalMsg = orderResponse == null ? "Unknown" : orderResponse.msg;
      RocketPayResult rocketPayResult = RocketPayResult.newRocketErrorPayResult(finalCode, finalMsg);
      createOrderMonitor.monitorCreateOrderFail(finalCode, finalMsg);
      // The caller is notified before the guard is cleared, so a pay issued from inside that
      // failure callback is still rejected.
      onCreateOderFailed(rocketPayResult);
      mContext = null;
      mRequestingCreateOrder = false;

      JSONObject extJson = new JSONObject();
      try {
        extJson.put("error_code", String.valueOf(finalCode));
        extJson.put("error_msg", finalMsg);
      } catch (JSONException e) {
        // A JSON error only prints the stack trace; the event is still sent with whatever fields
        // were added.
        e.printStackTrace();
      }
      PayLogEventUtils.payCreateOrderFail(mRocketPayInfo, extJson);
    }

    protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
      IPayCallback<RocketPayResult> payResultIPayCallback = mPayResultCallback;
      if (payResultIPayCallback != null) {
        payResultIPayCallback.onFailed(rocketPayResult);
      }
    }
  }

  /**
   * Reuses the order handling but sends success to receivePreregisterawardsInternal and failures
   * to mPreregisterResultCallback; the inherited onFailed still clears mContext and
   * mRequestingCreateOrder.
   */
  class PreregisterCreateOrderCallback extends CreateOrderCallback {

    public PreregisterCreateOrderCallback(CreateOrderMonitor createOrderMonitor, RocketPayInfo rocketPayInfo) {
      super(createOrderMonitor, rocketPayInfo);
    }

    @Override
    protected void onCreateOrderSuccess(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
      receivePreregisterawardsInternal(rocketPayInfo, i18nPayInfo);
    }

    @Override
    protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
      IPayCallback<RocketPayResult> payResultIPayCallback = mPreregisterResultCallback;
      if (payResultIPayCallback != null) {
        payResultIPayCallback.onFailed(rocketPayResult);
      }
    }
  }

  /**
   * Converts channel ProductInfo entries one to one. A null or empty input gives a new empty list,
   * and null entries are skipped, so the output can be shorter than the input.
   */
  private List<RocketProductInfo> transform(List<ProductInfo> productInfoList) {
    if (productInfoList == null || productInfoList.isEmpty()) {
      return new ArrayList<>();
    }

    List<RocketProductInfo> result = new ArrayList<>(productInfoList.size());
    for (ProductInfo productInfo : productInfoList) {
      if (productInfo != null) {
        RocketProductInfo rocketProductInfo = new RocketProductInfo(productInfo.getProductId(),
                productInfo.getPrice(),
                productInfo.getCurrency(),
                productInfo.getPriceAmountMicros());
        result.add(rocketProductInfo);
      }
    }
    return result;
  }
}

/*
 * Drives AccountService's pay jobs against StubServer, which records each created order as JSON,
 * and StubBilling, which prices products in JPY. Each test starts logged in as GOOGLE. The server
 * has gems at 499 and vip at 999, and billing has ¥750 and ¥1,500. Billing is expected to leave a
 * purchase unpaid unless payNextPurchase is called first. lastOrder reads the newest order the
 * server recorded.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.bytedance.ttgame.stub.StubBilling;
import com.bytedance.ttgame.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** The pay jobs of AccountService. */
public class PayJobsTest extends ServiceTestBase {

    @Before
    public void products() {
        host.server.addProduct("gems", 499, false);
        host.server.addProduct("vip", 999, true);
        host.server.addGoods("gems", "100 gems", "4.99", "USD");
        // Prices are in micros: 750_000_000 is ¥750.
        host.billing.addProduct("gems", "¥750", "JPY", 750_000_000L, false);
        host.billing.addProduct("vip", "¥1,500", "JPY", 1_500_000_000L, true);
        login(GOOGLE);
    }

    private static RocketPayInfo info(String productId) {
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId(productId);
        info.setAmount(1);
        return info;
    }

    private Answer<RocketPayResult> pay(String productId) {
        Answer<RocketPayResult> answer = new Answer<>();
        account.pay(activity, info(productId), answer);
        return answer;
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = host.server.getOrders();
        // get throws on an empty list, so call this only after a job has created an order.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void homeActivityFetchesProductPricesAfterTwoSeconds() {
        account.initOnHomeActivity(activity);
        // Runs the main looper's tasks due within 2000 ms, when the home-activity price fetch is
        // expected to have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        pay("vip");
        // The expected actuallyPrice is the billing micros divided by 10,000: 1,500,000,000 gives
        // 150,000 for vip and 750,000,000 gives 75,000 for gems.
        assertEquals(150_000, lastOrder().get("actuallyPrice").getAsLong());
        assertEquals("JPY", lastOrder().get("actuallyCurrency").getAsString());
        pay("gems");
        assertEquals(75_000, lastOrder().get("actuallyPrice").getAsLong());
    }

    @Test
    public void payCreatesTheOrderThenBillingLeavesItUnpaid() {
        Answer<RocketPayResult> answer = pay("gems");

        // An unpaid purchase fails as CHANNEL_ERROR with the billing code, yet carries the
        // server's order id. The order itself holds the user's open id.
        RocketPayResult result = answer.failed;
        assertEquals(RocketPayResult.CHANNEL_ERROR, result.type);
        assertEquals(StubBilling.CODE_UNPAID, result.code);
        assertEquals(lastOrder().get("orderId").getAsString(), result.getGameOrderId());
        assertEquals("gems", result.getGameProductId());
        assertEquals(account.getSdkOpenId(app), lastOrder().get("sdkOpenId").getAsString());
        assertTrue(host.secureReports.contains("pay"));
    }

    @Test
    public void payPaidByBillingSucceeds() {
        // Marks only the next purchase as paid.
        host.billing.payNextPurchase();
        Answer<RocketPayResult> answer = pay("gems");
        assertEquals(RocketPayResult.SUCCESS, answer.success.type);
        assertEquals(lastOrder().get("orderId").getAsString(), answer.success.getGameOrderId());
        assertEquals("gems", answer.success.getGameProductId());
    }

    @Test
    public void payErrors() {
        Answer<RocketPayResult> empty = new Answer<>();
        // A null pay info fails with -1 and "empty request".
        account.pay(activity, null, empty);
        assertEquals(-1, empty.failed.code);
        assertEquals("empty request", empty.failed.message);

        Answer<RocketPayResult> unknown = pay("sword");
        assertEquals(RocketPayResult.ROCKET_ERROR, unknown.failed.type);
        assertEquals(StubServer.CODE_UNKNOWN_PRODUCT, unknown.failed.code);

        // After logout the pay is expected to reach the server and be refused for its token.
        logout();
        Answer<RocketPayResult> loggedOut = pay("gems");
        assertEquals(StubServer.CODE_INVALID_ACCESS_TOKEN, loggedOut.failed.code);
    }

    @Test
    public void secondPayWhileCreatingTheOrderIsDropped() {
        Answer<RocketPayResult> second = new Answer<>();
        // The second pay is started from inside the first's failure callback, while that job is
        // still running. It is expected to get no callback and create no second order.
        Answer<RocketPayResult> first = new Answer<>() {
            @Override
            public void onFailed(RocketPayResult result) {
                super.onFailed(result);
                account.pay(activity, info("gems"), second);
            }
        };
        account.pay(activity, info("gems"), first);

        assertEquals(List.of("failed"), first.calls);
        assertTrue(second.calls.isEmpty());
        assertEquals(1, host.server.getOrders().size());
        // Once the first job has returned, a new pay runs normally and fails as unpaid.
        assertEquals(List.of("failed"), pay("gems").calls);
    }

    @Test
    public void queryGoodsGivesServerGoodsInLocalCurrencyOnRequest() {
        Answer<RocketGoods> server = new Answer<>();
        // false asks for the server's goods as stored; true replaces the price and currency with
        // billing's local ones.
        account.queryGoods(activity, new QueryGoodsParams(false), server);
        RocketGoods.Goods goods = server.success.getRocketGoods().get(0);
        assertEquals("100 gems", goods.name);
        assertEquals("4.99", goods.price);

        Answer<RocketGoods> local = new Answer<>();
        account.queryGoods(activity, new QueryGoodsParams(true), local);
        assertEquals("¥750", local.success.getRocketGoods().get(0).price);
        assertEquals("JPY", local.success.getRocketGoods().get(0).currency);

        Answer<RocketGoods> noContext = new Answer<>();
        // A null context gives no callback at all.
        account.queryGoods(null, new QueryGoodsParams(false), noContext);
        assertTrue(noContext.calls.isEmpty());
    }

    /**
     * Records only one outcome, leaving products null or code 0 and message null for the other.
     */
    private static class Products implements IQueryProductsCallback {
        List<RocketProductInfo> products;
        int code;
        String message;

        @Override
        public void onSuccess(List<RocketProductInfo> products) {
            this.products = products;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    @Test
    public void queryProductsGivesBillingDetails() {
        Products known = new Products();
        // The unknown "sword" is left out of the result rather than failing the query.
        account.queryProducts(List.of("gems", "sword"), known);
        assertEquals(1, known.products.size());
        RocketProductInfo gems = known.products.get(0);
        assertEquals("gems", gems.productId);
        assertEquals("¥750", gems.price);
        assertEquals("JPY", gems.currency);
        assertEquals(750_000_000L, gems.priceAmountMicros);

        // With billing unavailable, its code 3 and message are passed through unchanged.
        host.billing.setUnavailable(3, "billing unavailable");
        Products failed = new Products();
        account.queryProducts(List.of("gems"), failed);
        assertEquals(3, failed.code);
        assertEquals("billing unavailable", failed.message);
    }

    @Test
    public void extraPayCallbackGetsOutOfBandPurchases() {
        Answer<RocketPayResult> answer = new Answer<>();
        account.registerExtraPayCallback(answer);
        // Purchases delivered outside any pay reach the registered callback: a paid one as success
        // and an unpaid one as failure. Answer keeps only the last of each.
        host.billing.deliverPurchase("order-1", "gems", true);
        host.billing.deliverPurchase("order-2", "vip", false);

        assertEquals("order-1", answer.success.getGameOrderId());
        assertEquals("gems", answer.success.getGameProductId());
        assertEquals("order-2", answer.failed.getGameOrderId());
        assertEquals(StubBilling.CODE_UNPAID, answer.failed.code);
    }

    @Test
    public void preregisterAwardsAreOrderedAndReceived() {
        Answer<RocketPayResult> none = new Answer<>();
        // Without a pending award the receive fails with 1001 and creates no order.
        account.receivePreregisterAwards(activity, new RocketPayInfo(), none);
        assertEquals(1001, none.failed.code);

        host.billing.addPreregisterAward("gems");
        Answer<RocketPayResult> unpaid = new Answer<>();
        account.receivePreregisterAwards(activity, new RocketPayInfo(), unpaid);
        assertEquals(StubBilling.CODE_UNPAID, unpaid.failed.code);
        assertEquals(lastOrder().get("orderId").getAsString(), unpaid.failed.getGameOrderId());

        host.billing.payNextPurchase();
        Answer<RocketPayResult> received = new Answer<>();
        account.receivePreregisterAwards(activity, new RocketPayInfo(), received);
        assertEquals("gems", received.success.getGameProductId());
        // Each receive with an award created its own order: the unpaid attempt made the first and
        // the paid one the second, hence 2.
        assertEquals(2, host.server.getOrders().size());
    }
}

/*
 * Checks module parts directly rather than through AccountService: PayInfoMapper's mapping of an
 * order response, OrderDataSource once released, and PeerNetworkUserInfoManager's conversion of a
 * missing login result.
 */
package com.bytedance.ttgame.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.channel.PeerNetworkUserInfoManager;
import com.bytedance.ttgame.channel.pay.OrderDataSource;
import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.junit.Test;

/** The rules of the module's parts that the pay and poor-network jobs rest on. */
public class ModulePartsTest extends ServiceTestBase {

    @Test
    public void orderMapsOnlyWithAnOrderIdAndBlocksAnotherProduct() {
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId("gems");
        OrderResponse.Data data = new OrderResponse.Data();
        data.productId = "gems";
        // A null response, or one without an order id, maps to null.
        assertNull(PayInfoMapper.transfrom(null, info));
        assertNull(PayInfoMapper.transfrom(data, info));

        data.orderId = "order-1";
        data.price = 499;
        assertFalse(PayInfoMapper.transfrom(data, info).isLocalSharkBlock());
        assertEquals(499, PayInfoMapper.transfrom(data, info).getPrice());
        // Once an order id is set, the price 499 passes through. A response product (vip) that
        // differs from the pay info's (gems) sets the local block flag.
        data.productId = "vip";
        assertTrue(PayInfoMapper.transfrom(data, info).isLocalSharkBlock());
    }

    @Test
    public void releasedOrderSourceDeliversNothing() {
        host.server.addProduct("gems", 499, false);
        login(GOOGLE);
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId("gems");
        OrderDataSource source = new OrderDataSource();
        source.release();
        Answer<OrderResponse> answer = new Answer<>();
        // The server still records one order, but a released source passes no result to the
        // callback.
        source.createOrder(app, new OrderParams("bsdkintl", info), answer);
        assertTrue(answer.calls.isEmpty());
        assertEquals(1, host.server.getOrders().size());
    }

    @Test
    public void noLoginResultIsAFailedPoorNetworkResult() {
        // A null login result becomes code -1 and keeps the unique id passed in.
        assertEquals(-1, PeerNetworkUserInfoManager.invertToPeerNetworkInfo("id", null).code);
        assertEquals("id", PeerNetworkUserInfoManager.invertToPeerNetworkInfo("id", null).uniqueId);
    }
}

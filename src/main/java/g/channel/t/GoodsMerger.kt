package g.channel.t

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.rocketapi.pay.RocketGoods

/**
 * Gives the server's goods the store's local prices.
 */
object GoodsMerger {

    /**
     * Replaces each goods' price and currency with billing's local ones, then calls back. Goods
     * that billing does not know, or a failed query, keep the server's.
     */
    @JvmStatic
    fun mergeGoods(goods: RocketGoods, callback: () -> Unit) {
        val items = goods.rocketGoods
        val payService = ModuleManager.getService(IPayService::class.java)
        if (items.isNullOrEmpty() || payService == null) {
            callback()
            return
        }
        payService.queryProductDetails(items.map { it.productId }, object : ICallback<ProductInfoResult> {
            override fun onSuccess(result: ProductInfoResult?) {
                val local = result?.productInfoList.orEmpty().filterNotNull().associateBy { it.productId }
                for (item in items) {
                    local[item.productId]?.let {
                        item.price = it.price
                        item.currency = it.currency
                    }
                }
                callback()
            }

            override fun onFailed(result: ProductInfoResult?) {
                callback()
            }
        })
    }
}

/*
 * Bundles the account and pay settings that Gson maps from a JSON object's "account" and "pay"
 * keys.
 */
package g.channel.t

import com.bytedance.ttgame.channel.AccountConfig
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.google.gson.annotations.SerializedName

data class ToutiaoConfig(
    @field:SerializedName("account")
    val account: AccountConfig,
    @field:SerializedName("pay")
    val pay: PayConfig
) {
    override fun toString(): String {
        return "ToutiaoConfig(account=$account, pay=$pay)"
    }
}

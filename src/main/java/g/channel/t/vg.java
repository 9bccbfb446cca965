/*
 * Writes and reads the minors limit the server keeps for a country and game server. Both public
 * calls build a LoginApi request and pass it to answer. answer enqueues the request and turns the
 * reply into exactly one IMinorsCallback call.
 */
package g.channel.t;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.pojo.MinorLimitResponse;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;

import g.base.ajr;
import g.base.akk;

/**
 * The minors limits of a country and game server, kept by the SDK's server.
 */
public class vg {

    public static void setMinorLimit(String country, String serverId, String content, IMinorsCallback callback) {
        answer(LoginApi.create().setMinorLimit(country, serverId, content), callback);
    }

    public static void getMinorLimit(String country, String serverId, IMinorsCallback callback) {
        answer(LoginApi.create().getMinorLimit(country, serverId), callback);
    }

    private static void answer(Call<MinorLimitResponse> call, IMinorsCallback callback) {
        call.enqueue(new ajr<MinorLimitResponse>() {
            @Override
            public void a(Call<MinorLimitResponse> call, akk<MinorLimitResponse> response) {
                MinorLimitResponse body = response.f();
                // A missing body, a body that is not a success, or a success without data all go
                // to onFailed.
                if (body != null && body.isSuccess() && body.data != null) {
                    callback.onSuccess(body.data.content);
                } else {
                    // With no body the code is -1 and the message is "fail". Otherwise the
                    // server's own code and message are passed on, even when isSuccess held but
                    // data was null.
                    callback.onFailed(body == null ? -1 : body.code, body == null ? "fail" : body.message);
                }
            }

            @Override
            public void a(Call<MinorLimitResponse> call, Throwable t) {
                // A transport failure discards the Throwable and reports
                // AccountLoader.CODE_NETWORK_ERROR with a fixed message.
                callback.onFailed(AccountLoader.CODE_NETWORK_ERROR, "network error");
            }
        });
    }
}

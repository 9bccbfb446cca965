// Stand-in for the SDK core that hosts this module: install() does the core's part at start for a
// Context and a channel config: a fresh session, SdkCoreData filled, and every service the module
// looks up registered (the stand-ins of this folder, and the Google sign-in in sg). This class
// itself stands in for the small services: the cloud module (only looked up), the secure module
// (keeps the reports), the red-packet module (counts relations), the core's API (the channel op),
// the network (a Retrofit over the server stand-in) and the Google sign-in (signed in until
// googleSignOut). It does not create AccountService: the game does.
package com.bytedance.ttgame.stub;

import android.content.Context;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import g.channel.t.ro;
import g.channel.t.sg;

public class StubHost implements ICloudService, ISecureService, IRedPacketService, IRocketApi, IRetrofitService, ro {
    public final StubServer server = new StubServer();
    public final StubBilling billing = new StubBilling();
    public final StubDatabase database = new StubDatabase();
    public final StubAccountService signIn;
    public final List<String> secureReports = new CopyOnWriteArrayList<>();
    public int redPacketRelations;
    public boolean googleSignedIn = true;

    private StubHost(Context context) {
        signIn = new StubAccountService(context, database.getUserInfoDao());
    }

    public static StubHost install(Context context, String channelOp, JsonObject channelConfig) {
        Context app = context.getApplicationContext();
        GameSdkConfig.resetUserInfo();
        GameSdkConfig.setUiFlag(-1);
        GameSdkConfig.setLoginId();
        GameSdkConfig.setLogining(false);
        GameSdkConfig.setLoginType("");
        SdkCoreData.getInstance().init(app, new SdkConfig(channelOp), channelConfig);
        StubHost host = new StubHost(app);
        ModuleManager.INSTANCE.registerService(ICloudService.class, host);
        ModuleManager.INSTANCE.registerService(ISecureService.class, host);
        ModuleManager.INSTANCE.registerService(IRedPacketService.class, host);
        ModuleManager.INSTANCE.registerService(IRocketApi.class, host);
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, host);
        ModuleManager.INSTANCE.registerService(IDatabaseService.class, host.database);
        ModuleManager.INSTANCE.registerService(IPayService.class, host.billing);
        ModuleManager.INSTANCE.registerService(ITTAccountService.class, host.signIn);
        sg.registerService(ro.class, host);
        return host;
    }

    @Override
    public void reportNow(String scene) {
        secureReports.add(scene);
    }

    @Override
    public void relateRedPacket() {
        redPacketRelations++;
    }

    @Override
    public String getChannelOp(Context context) {
        return SdkCoreData.getInstance().getConfig().getChannelOp();
    }

    @Override
    public Retrofit createNewRetrofit(String baseUrl) {
        return new Retrofit(server);
    }

    @Override
    public void googleSignOut() {
        googleSignedIn = false;
    }
}

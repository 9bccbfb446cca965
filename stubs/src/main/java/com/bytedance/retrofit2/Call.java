// Stand-in for the network client's call: enqueue asks the server stand-in at once and converts
// its JSON answer to the body type, as a Gson converter would; an offline server is a transport
// failure.
package com.bytedance.retrofit2;

import com.bytedance.ttgame.stub.StubServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import g.base.ajr;
import g.base.akk;

public class Call<T> {
    private final StubServer server;
    private final String route;
    private final Object[] args;
    private final Type bodyType;

    Call(StubServer server, String route, Object[] args, Type bodyType) {
        this.server = server;
        this.route = route;
        this.args = args;
        this.bodyType = bodyType;
    }

    public void enqueue(ajr<T> callback) {
        String json;
        try {
            json = server.handle(route, args);
        } catch (IOException e) {
            callback.a(this, e);
            return;
        }
        T body = new Gson().fromJson(json, bodyType);
        callback.a(this, new akk<>(body));
    }
}

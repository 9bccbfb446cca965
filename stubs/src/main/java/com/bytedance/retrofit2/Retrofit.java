// Stand-in for the network client's Retrofit: create() gives a proxy of an API interface whose
// calls are handed, by method name, to the in-process server stand-in instead of the network.
package com.bytedance.retrofit2;

import com.bytedance.ttgame.stub.StubServer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

public class Retrofit {
    private final StubServer server;

    public Retrofit(StubServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            ParameterizedType returnType = (ParameterizedType) method.getGenericReturnType();
            return new Call<>(server, method.getName(), args == null ? new Object[0] : args,
                    returnType.getActualTypeArguments()[0]);
        });
    }
}

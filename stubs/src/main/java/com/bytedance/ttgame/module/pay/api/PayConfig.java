// The pay module's config: the "pay" part of the channel config.
package com.bytedance.ttgame.module.pay.api;

public class PayConfig {
    public String publicKey;
}

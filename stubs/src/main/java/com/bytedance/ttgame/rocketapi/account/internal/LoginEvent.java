// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account.internal;

/** Posted on the event bus when a login completes. */
public class LoginEvent {
}

// The secure module's service (another SDK module).
package com.bytedance.ttgame.module.secure.api;

public interface ISecureService {
    void reportNow(String scene);
}

// The cloud module's service (another SDK module): this module only looks it up.
package com.bytedance.ttgame.module.cloud.api;

public interface ICloudService {
}

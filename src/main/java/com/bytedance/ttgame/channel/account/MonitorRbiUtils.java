/*
 * Reports a channel login's success as one event through AppLogEventUtils, with user id, unique id
 * and duration.
 */
package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.channel.event.AppLogEventUtils;

/**
 * The login monitors reported beside the event log.
 */
public class MonitorRbiUtils {
    public static void channelLoginSuccessMonitor(long userId, String uniqueId, long duration) {
        AppLogEventUtils.send("monitor_channel_login_success", "user_id", userId, "unique_id", uniqueId,
                "duration", duration);
    }
}

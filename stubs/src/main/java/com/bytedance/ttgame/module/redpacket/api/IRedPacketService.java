// The red-packet module's service (another SDK module).
package com.bytedance.ttgame.module.redpacket.api;

public interface IRedPacketService {
    void relateRedPacket();
}

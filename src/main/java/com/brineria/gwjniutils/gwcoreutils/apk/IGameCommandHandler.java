/*
 * Single callback that receives an integer message id and its string payload.
 */
package com.brineria.gwjniutils.gwcoreutils.apk;

/**
 * 引擎向游戏 Activity 发送的命令
 */
public interface IGameCommandHandler {
    void onBroadcastRecieved(int messageId, String message);
}

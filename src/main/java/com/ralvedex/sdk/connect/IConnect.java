package com.ralvedex.sdk.connect;

import java.io.IOException;

/**
 * desc   : 与打印机的连接：写命令、读应答
 */
public interface IConnect {

    void write(String data) throws IOException;

    /**
     * 读到 stop 结束符为止，返回读到的字节数
     */
    int readDataToString(byte[] buffer, String stop) throws IOException, InterruptedException;

    /**
     * 具体连接（USB、网络、蓝牙）的基类
     */
    abstract class DeviceConnect implements IConnect {
    }
}

package com.ralvedex.sdk;

import java.io.File;

/**
 * desc   : 找 SDK 所在的目录：本地库放在 SDK 的 jar（或类目录）旁边
 */
public class JarTool {

    /**
     * 返回 SDK 所在目录下该库文件的绝对路径，如 libLabelPrinterSDK.so
     */
    public String getLibraryNamePath(String libName) {
        File location = new File(JarTool.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        File dir = location.isDirectory() ? location : location.getParentFile();
        return new File(dir, System.mapLibraryName(libName)).getAbsolutePath();
    }
}

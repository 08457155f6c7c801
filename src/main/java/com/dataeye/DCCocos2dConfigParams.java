package com.dataeye;

/**
 * Cocos2d动态配置接口
 */

public class DCCocos2dConfigParams {
    /**
     * 动态更新
     */
    public static void update() {
        // The library is loaded before the listener is set, since calling updateSuccess while its
        // library is not loaded throws UnsatisfiedLinkError.
        System.loadLibrary("game");
        DCConfigParams.update();
        DCConfigParams.setConfigParamsUpdateListener(new Cocos2dConfigListener());
    }

    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static String getParameterString(String key, String defaultValue) {
        return DCConfigParams.getParameterString(key, defaultValue);
    }
    
    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static int getParameterInt(String key, int defaultValue) {
        return DCConfigParams.getParameterInt(key, defaultValue);
    }
    
    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static boolean getParameterBoolean(String key, boolean defaultValue) {
        return DCConfigParams.getParameterBoolean(key, defaultValue);
    }

    /**
     * 通知JNI配置已更新.
     */
    public static native void updateSuccess();
}

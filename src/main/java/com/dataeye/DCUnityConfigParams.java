/*
 * Bridges Unity game code to DCConfigParams: Unity stores a callback target, starts an update with
 * a Unity listener installed, and reads parameters through thin delegates.
 */
package com.dataeye;

public class DCUnityConfigParams {
    /**
     * Set by setUpdateSuccessCallBack and read by UnityConfigUpdateListener when an update
     * completes; null until set.
     */
    public static String unity_object = null;
    public static String unity_function = null;

    //游戏中调用请求后台
    public static void update() {
        // The listener is registered before update starts, so this update's completion is routed
        // to Unity.
        DCConfigParams.setConfigParamsUpdateListener(new UnityConfigUpdateListener());
        DCConfigParams.update();
    }
    //游戏中设置Unity 回调GameObject对象 游戏中回调函数 回调内容写死回调 DataeyeConfigParamsSuccess
    public static void setUpdateSuccessCallBack(String objectName,String functionName){
        unity_object = objectName;
        unity_function = functionName;
    }

    public static String getParameterString(String key,String defaultValue){
         return DCConfigParams.getParameterString(key,defaultValue);
    }

    public static int getParameterInt(String key,int defaultValue){
        return DCConfigParams.getParameterInt(key,defaultValue);
    }

    public static boolean getParameterBoolean(String key,boolean defaultValue){
        return  DCConfigParams.getParameterBoolean(key,defaultValue);
    }

    public static native void updateSuccess();
}

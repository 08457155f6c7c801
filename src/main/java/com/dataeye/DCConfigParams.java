/*
 * Keeps a map of remote configuration parameters. saveParams writes the etag and the Base64 of a
 * serialized SessionParams into Prefs, then reloads. loadParams decodes that stored string back
 * into the map, and the typed getters read the map with a caller default. update only posts a
 * ConfigUpdateTask to the TaskQueue handler, and setConfigParamsUpdateListener just stores its
 * argument in updateListener.
 */
package com.dataeye;

import android.text.TextUtils;
import android.util.Base64;

import com.dataeye.protocol.SessionParams;
import com.dataeye.storage.Prefs;
import com.dataeye.storage.TaskQueue;
import com.dataeye.storage.Logger;

import java.util.Map;

/**
 *动态配置接口
 */
public class DCConfigParams {

    static ConfigParamsUpdateListener updateListener = null;

    /**
     * Stays null until loadParams decodes a stored blob; while null, every getter returns its
     * default.
     */
    private static Map                  params         = null;;
    
    /**
     * 设置回调接口
     *
     * @param listener 监听接口
     */
    public static void setConfigParamsUpdateListener(ConfigParamsUpdateListener listener) {
        updateListener = listener;
    }
    /**
     * 动态更新
     */
    public static void update() {
        // 异步发送
        TaskQueue.getHandler().post(new ConfigUpdateTask());
    }

    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static String getParameterString(String key, String defaultValue) {
        if (params != null) {
            String value = (String) params.get(key);
            // A missing or empty value falls back to the default.
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }
        return defaultValue;
    }

    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static long getParameterLong(String key, long defaultValue) {
        if (params != null) {
            String value = (String) params.get(key);
            try {
                // Long.parseLong throws on null or non-numeric text, so a missing key or "abc"
                // falls back to the default, while "12" gives 12.
                return Long.parseLong(value);
            } catch (Throwable e) {
            }
            return defaultValue;
        }
        return defaultValue;
    }
    
    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static int getParameterInt(String key, int defaultValue) {
        if (params != null) {
            String value = (String) params.get(key);
            try {
                return Integer.parseInt(value);
            } catch (Throwable e) {
            }
            return defaultValue;
        }
        return defaultValue;
    }
    
    /**
     * 取值
     *
     * @param key          token
     * @param defaultValue 默认值
     */
    public static boolean getParameterBoolean(String key, boolean defaultValue) {
        if (params != null) {
            String value = (String) params.get(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            // Matching is case-insensitive: on, yes and 1 are true, and off, no and 0 are false.
            // Anything else goes to Boolean.parseBoolean, which yields false rather than the
            // default; for example, "maybe" returns false and "TRUE" returns true.
            if("on".equals(value.toLowerCase()) ||
                    "yes".equals(value.toLowerCase()) ||
                    "1".equals(value.toLowerCase())) {
                return true;
            } else if ("off".equals(value.toLowerCase()) ||
                    "no".equals(value.toLowerCase()) ||
                    "0".equals(value.toLowerCase())) {
                return false;
            }

            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }
    static String getETag() {
        return Prefs.getString("DC_ETAG", "");
    }
    protected static void loadParams(){
        try {
            String content = Prefs.getString("DC_CONFIGPARAMS", "");            
            // An empty stored string leaves the current map unchanged, and a decode or read
            // failure is only logged, keeping the previous map.
            if(!TextUtils.isEmpty(content)){
                byte[] data = Base64.decode(content, Base64.DEFAULT);
                com.dataeye.b.TaggedReader br = new com.dataeye.b.TaggedReader(data);
                SessionParams sp = new SessionParams();
                sp.readFrom(br);
                params = sp.getParams();
            }
        } catch (Throwable e) {
            Logger.logError("[DCConfigParams.init] error");
        }
    }
    static void saveParams(SessionParams sp){
        Prefs.putString("DC_ETAG", sp.getEtag());
        Prefs.putString("DC_CONFIGPARAMS", Base64.encodeToString(sp.toByteArray(), Base64.DEFAULT));
        loadParams();
    }
}

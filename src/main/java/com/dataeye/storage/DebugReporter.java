/*
 * Sends a diagnostic event holding class, method, failure reason and a comma-joined argument list,
 * but only while the enabled flag is set.
 */
package com.dataeye.storage;

import com.dataeye.DCAgent;

import java.util.HashMap;
import java.util.Map;

public class DebugReporter {
    private static boolean enabled = true;
    
    /**
     * 向DE 上报错误日志
     * @param clz 类名
     * @param method 方法名
     * @param failReason 失败原因
     * @param args 参数列表
     */
    public static void reportDebug(String clz, String method,String failReason, Object... args) {
          if (enabled) {
                 Map<String, String> map = new HashMap<String, String>();
                 map.put("clz", clz);
                 map.put("method", method);
                 map.put("failReason", failReason);
                 map.put("args",joinArgs(",", args));
                 DCAgent.onEvent("_DESelf_Debug", map);
          }      
    }
    
    /**
     * The first argument is always appended, and a null one appears as the text null. Later nulls
     * are skipped along with their separator, so (1, null, "x") gives "1,x" and (null, 2) gives
     * "null,2".
     */
    private static String joinArgs(String conjunction, Object... args) {
           if (args == null || 0 == args.length) {
                 return "";
          }
           StringBuilder sb = new StringBuilder();
           sb.append(args[0]);
           for (int i = 1; i < args.length; i++) {
                 if (args[i] != null) {
                        sb.append(conjunction);
                        sb.append(args[i].toString());
                 }
          }
           return sb.toString();
    }
    
}

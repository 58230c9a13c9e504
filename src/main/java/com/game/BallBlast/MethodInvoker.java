/*
 * Turns short cache keys into methods on a target class, resolved once and then called by key. The
 * constructor maps each key to candidate method names and cacheMethods keeps the first candidate
 * that targetClass declares. callMethod and hasMethod afterwards consult only methodCache. A key
 * whose candidates all fail, including an empty candidate array, is never cached, so hasMethod
 * returns false and callMethod returns false. Keys that decrypt to the same string overwrite each
 * other in callMethods.
 */
package com.game.BallBlast;

import com.game.hyjjcq.nearme.gamecenter.StringFog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MethodInvoker {
    private final Map<String, String[]> callMethods;
    private final Map<String, Method> methodCache = new HashMap<>();
    private final Class<?> targetClass;

    public MethodInvoker(Class<?> targetClass) {
        this.targetClass = targetClass;
        callMethods = new HashMap<>();
        callMethods.put(StringFog.decrypt(new byte[]{}, new byte[]{}), new String[]{});
        callMethods.put(StringFog.decrypt(new byte[]{}, new byte[]{}), new String[]{});
        callMethods.put(StringFog.decrypt(new byte[]{}, new byte[]{}), new String[]{});
        callMethods.put(StringFog.decrypt(new byte[]{}, new byte[]{}), new String[]{});
        callMethods.put(StringFog.decrypt(new byte[]{}, new byte[]{}), new String[]{});
        callMethods.put(StringFog.decrypt(new byte[]{}, new byte[]{}), new String[]{});
        cacheMethods();
    }

    /**
     * Candidates are tried in array order and the first match wins. getDeclaredMethod is given no
     * parameter types, so only zero-argument methods declared directly on targetClass, not
     * inherited ones, can match.
     */
    private void cacheMethods() {
        for (Map.Entry<String, String[]> entry : callMethods.entrySet()) {
            String cacheKey = entry.getKey();
            String[] methodNames = entry.getValue();
            Method method = null;
            for (String methodName : methodNames) {
                try {
                    method = targetClass.getDeclaredMethod(methodName);
                    method.setAccessible(true);
                    break;
                } catch (NoSuchMethodException e) {
                    // 忽略异常，继续尝试下一个方法名
                }
            }
            if (method != null) {
                methodCache.put(cacheKey, method);
            }
        }
    }

    /**
     * Returns false when the key was never resolved or when invoke throws
     * InvocationTargetException or IllegalAccessException. Otherwise it returns true, whatever the
     * method returned. For a static method the instance can be null.
     */
    public boolean callMethod(Object instance, String cacheKey, Object... args) {
        Method method = methodCache.get(cacheKey);
        if (method == null) {
            return false;
        }
        try {
            method.invoke(instance, args);
            return true;
        } catch (InvocationTargetException | IllegalAccessException e) {
            return false;
        }
    }

    public boolean hasMethod(String cacheKey) {
        return methodCache.containsKey(cacheKey);
    }
}

/*
 * Reflection and string helpers for binding ad data onto views. They call a named no-argument
 * getter on a data object, falling back to an AdInfoHolder's bound data, and build a label that
 * places a number before or after text. They also hide an InterBase view when its rule string
 * matches, and read the click-screen flag from an ad's effect data according to the view's action
 * description. Exceptions are printed and turned into null, no change or the default value.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.model.ad.AdInfoHolder;

import java.lang.reflect.Method;

import ads.protect.strings.codec.decode.StringDecoder;
import ads.protect.strings.codec.decode.StringDecoder2;

public final class ViewBindHelper {


    /*
    * @params methodOrPropertyName : 绑定字段名字
    * */
    public static Object invokeNoArgMethod(Object data, String methodOrPropertyName) {
        // getMethod only finds public methods, including inherited ones. When the object itself
        // lacks the method and is an AdInfoHolder, the same name is tried on getBindData(). A null
        // data, a failed invocation or a getter that returns null all yield null, so callers
        // cannot tell these cases apart.
        Method method = null;
        try {
            try {
                method = data.getClass().getMethod(methodOrPropertyName);
                if (method == null) {
                    return null;
                }
                return method.invoke(data);
            } catch (NoSuchMethodException e) {
                if (data instanceof AdInfoHolder) {
                    method = ((AdInfoHolder) data).getBindData().getClass().getMethod(methodOrPropertyName);
                }
                if (method != null) {
                    return method.invoke(((AdInfoHolder) data).getBindData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param defaultMatch 为 false 时数值在前
     * @param order        要插入的数值
     * @param currentText  当前或者默认文本
     * @param bindVal      绑定值
     */
    public static String formatLabel(boolean defaultMatch, int order, String currentText, String bindVal) {
        // Null or empty currentText becomes "", so the number is still emitted. For example, with
        // order 3 and text "Ads", a bindVal containing the marker and defaultMatch false gives 3,
        // then a separator, then "Ads".
        if (TextUtils.isEmpty(currentText)) {
            currentText = "";
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bindVal) && bindVal.contains(StringDecoder.timer(new byte[]{}, 163))) {
            if (!defaultMatch) {
                builder.append(order).append(StringDecoder.timer(new byte[]{}, 101)).append(currentText);
            } else {
                builder.append(currentText).append(order).append(StringDecoder2.dbHelper(new byte[]{}, 119));
            }
        } else {
            // When bindVal is empty or lacks the marker, the text comes first, followed by a fixed
            // prefix, the number and a fixed suffix.
            builder.append(currentText).append(StringDecoder2.dbHelper(new byte[]{}, 81)).append(order).append(StringDecoder2.dbHelper(new byte[]{}, 2));
        }
        return builder.toString();
    }

    /**
     * @param invisibleValue 绑定值
     */
    public static void applyVisibility(String invisibleValue, View target, boolean count) {
        // Acts only on InterBase views with a non-empty value. The view is hidden only when the
        // value splits into at least two parts, the first starts with a given prefix, the second
        // equals a given token, and count is true. The view is never made visible again.
        if (target != null && target instanceof InterBase && !TextUtils.isEmpty(invisibleValue)) {
            try {
                String[] pars = invisibleValue.split(StringDecoder.timer(new byte[]{}, 32));
                if (pars != null && pars.length >= 2) {
                    if (!TextUtils.isEmpty(pars[0]) && pars[0].startsWith(StringDecoder.timer(new byte[]{}, 242)) && !TextUtils.isEmpty(pars[1]) && pars[1].equals(StringDecoder2.dbHelper(new byte[]{}, 184))) {
                        if (count) {
                            target.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * 返回 target 对应的 isClickScreen 值，默认 true
     * */
    public static boolean resolveClickScreen(View target, AdInfoHolder ad) {
        // Defaults to true and changes only when the target is an InterBase, ad is non-null, the
        // action description splits into at least two parts with the expected prefix and token,
        // and the effect data exists. Any exception before the assignment keeps true.
        boolean action = true;
        if (target != null) {
            try {
                if (target instanceof InterBase && ad != null) {
                    String actionDes = ((InterBase) target).getActionDes();
                    if (!TextUtils.isEmpty(actionDes)) {
                        String[] pars = actionDes.split(StringDecoder2.dbHelper(new byte[]{}, 237));
                        if (pars != null && pars.length >= 2) {
                            if (!TextUtils.isEmpty(pars[0]) && pars[0].startsWith(StringDecoder.timer(new byte[]{}, 172)) && !TextUtils.isEmpty(pars[1]) && pars[1].equals(StringDecoder2.dbHelper(new byte[]{}, 145)) && ad.getEffectData() != null) {
                                action = ad.getEffectData().isClickScreen();
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return action;
    }
}

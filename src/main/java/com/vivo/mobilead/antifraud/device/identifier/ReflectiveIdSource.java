/*
 * Obtains an identifier by loading a class by name via reflection, instantiating it with its
 * no-argument constructor, and calling a method that takes a Context. Any failure, such as the
 * class or method being absent or the invocation throwing, is swallowed and yields "".
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

import java.lang.reflect.Method;

import textguard.runtime.codec.strings.decoder.StringDecoder2;

public final class ReflectiveIdSource extends IdSource {

    private Context context;

    public ReflectiveIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String oaid = "";
        try {
            Class idProviderImpl = Class.forName(StringDecoder2.timer(new byte[]{}, 111));
            // newInstance needs an accessible no-argument constructor; otherwise it throws and ""
            // is returned.
            Object instance = idProviderImpl.newInstance();
            Method getOAID = idProviderImpl.getMethod(StringDecoder2.timer(new byte[]{}, 157), Context.class);
            // The cast assumes the method returns a String; a null return is passed through as
            // null rather than "".
            oaid = (String) getOAID.invoke(instance, context);
        } catch (Exception ignored) {

        }
        return oaid;
    }

}

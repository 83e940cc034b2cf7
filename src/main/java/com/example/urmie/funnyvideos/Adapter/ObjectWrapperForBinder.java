/*
 * Holds one object reference inside a Binder, and getData hands back that same reference.
 */
package com.example.urmie.funnyvideos.Adapter;

import android.os.Binder;

public class ObjectWrapperForBinder extends Binder {

    private final Object mData;

    public ObjectWrapperForBinder(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}

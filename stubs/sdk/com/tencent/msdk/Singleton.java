package com.tencent.msdk;

/** Stand-in for MSDK's lazy holder: get() calls create() once and then gives that object. */
public abstract class Singleton {
    private Object instance;

    protected abstract Object create();

    public synchronized Object get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}

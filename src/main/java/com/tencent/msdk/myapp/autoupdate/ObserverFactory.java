/*
 * Supplies the singleton holder with a new SaveUpdateObserver each time its create hook is
 * invoked.
 */
package com.tencent.msdk.myapp.autoupdate;

import com.tencent.msdk.Singleton;

final class ObserverFactory extends Singleton{

    @Override
    protected Object create() {
        return createObserver();
    }

    protected SaveUpdateObserver createObserver(){
        return new SaveUpdateObserver();
    }

}

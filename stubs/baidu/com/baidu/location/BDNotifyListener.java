// Stand-in for Baidu's BDNotifyListener, written from the app's callers: a distance alert about a place.
package com.baidu.location;

public abstract class BDNotifyListener {

    public abstract void onNotify(BDLocation location, float distance);
}

// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): hears each fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

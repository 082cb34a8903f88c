// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry): request types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	public static final int COMMAND_PAY_BY_WX = 5;
}

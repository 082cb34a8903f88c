/*
 * Empty activity whose behaviour comes entirely from WXCallbackActivity and the WeChat
 * event-handler interface.
 */
package com.dornelio.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

}

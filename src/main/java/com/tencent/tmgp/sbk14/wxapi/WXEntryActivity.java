/*
 * Declares an activity with no members, so all of its behavior comes from BaseWXEntryActivity.
 */
package com.tencent.tmgp.sbk14.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}

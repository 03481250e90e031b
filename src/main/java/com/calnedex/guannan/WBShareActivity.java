/*
 * Empty subclass, so all Weibo share callback handling is inherited.
 */
package com.calnedex.guannan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}

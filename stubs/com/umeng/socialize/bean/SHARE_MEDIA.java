/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK, not served by any
 * registry): the platform a share went to. Here every share goes through the system's share
 * chooser, so MORE is the only one.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    MORE
}

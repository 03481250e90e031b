package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The user's promotion of one activity: state 1 when found, authinfo the promotion record.
 */
@Getter
@Setter
public class AuthBean {
    /**
     * Check for 1 before reading authinfo.
     */
    private int state;
    private AuthinfoBean authinfo;

    /**
     * The promotion record: its key, the invitation code to share once approved, the answers of
     * the promotion form (info, a JSON object by field name), its state (0 pending, 1 approved,
     * 2 refused, 3 to be reviewed again) and the reviewer's message.
     */
    @Getter
    @Setter
    public static class AuthinfoBean {
        private String key;
        private String info_key;
        private String code;
        /**
         * JSON text, not an object; parse it to read the answers by field name.
         */
        private String info;
        /**
         * An int here, while EventDetail carries the same states as a string.
         */
        private int state;
        private String message;
    }
}

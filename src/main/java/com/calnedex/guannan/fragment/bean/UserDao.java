package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * The signed-in user's account as the server sends it and the app stores it.
 */
public class UserDao {
    /** 1 when the request succeeded; message tells why it did not. */
    private int state;
    private String message;
    /**
     * Callers such as hasAccount check state and info together before using info.
     */
    private Userinfo info;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Userinfo getInfo() {
        return info;
    }

    public static class Userinfo {
        /** Empty for a guest, so request urls that carry it stay valid. */
        private String openid = "";
        private String likename;
        private String mobile;
        private String facepic;
        /**
         * This is text, not a number, unlike is_sign.
         */
        private String promoter_complete;
        /**
         * It is settable so the stored account can reflect a sign-in without reloading it from the
         * server.
         */
        private int is_sign;
        private List<UserGroup> usergroup;
        private List<CommunityUserRoleBean> community_user_role;

        public String getOpenid() {
            return openid;
        }

        public String getLikename() {
            return likename;
        }

        /**
         * likename and mobile have setters so a profile edit can update the held account in place.
         */
        public void setLikename(String likename) {
            this.likename = likename;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFacepic() {
            return facepic;
        }

        public String getPromoter_complete() {
            return promoter_complete;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public List<UserGroup> getUsergroup() {
            return usergroup;
        }

        public List<CommunityUserRoleBean> getCommunity_user_role() {
            return community_user_role;
        }

        /** A user group the user applied to; ischeckd is "1" once approved, "0" while pending. */
        public static class UserGroup {
            private String key;
            private String identification;
            /**
             * "1" means approved and "0" pending, compared as strings.
             */
            private String ischeckd;
            /** The group's name as shown to the user. */
            private String name;

            public String getName() {
                return name;
            }

            public String getKey() {
                return key;
            }

            public String getIdentification() {
                return identification;
            }

            public String getIscheckd() {
                return ischeckd;
            }
        }

        /** The user's role in one community (cid): type 1 or 2. */
        public static class CommunityUserRoleBean {
            private String cid;
            /**
             * This is numeric and 0 when missing, which is neither of the two roles.
             */
            private int type;

            public String getCid() {
                return cid;
            }

            public int getType() {
                return type;
            }
        }
    }
}

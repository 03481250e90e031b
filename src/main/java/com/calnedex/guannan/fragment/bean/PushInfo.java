/*
 * Read-only payload of one push; everything that says what to open sits in extra, and both classes
 * print short forms of themselves.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 推送消息的内容：extra 中为所推内容的 key、类别（info_class）、标题、描述和封面
 */
public class PushInfo {
    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Uses ExtraBean.toString, so a null extra prints as extra=null.
        return "PushInfo{extra=" + extra + "}";
    }

    public static class ExtraBean {
        private String info_key;
        private String info_class;
        private String title;
        private String desc;
        private String indexpic;

        public String getInfo_key() {
            return info_key;
        }

        public String getInfo_class() {
            return info_class;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIndexpic() {
            return indexpic;
        }

        @Override
        public String toString() {
            // Prints only the key, class and title; desc and indexpic are left out.
            return "ExtraBean{info_key=" + info_key + ", info_class=" + info_class + ", title=" + title + "}";
        }
    }
}

/*
 * Nested holder made of an int state plus a list of InfoBean entries. Each InfoBean describes one
 * entry by name, biaoshi, texttype and textvalue, along with several flags and settings. The _id,
 * platform and worker fields each point to a small class that wraps one string named $id. Every
 * field is reached only through its getter and setter, and no validation or defaulting happens in
 * any of them.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

public class ExtendInfoBean {

    private int state;

    /**
     * Null until set; callers iterating it should check for null first.
     */
    private List<InfoBean> info;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Flag fields required, ifonly and ifshow are strings while ifdefault is an int, so callers
     * must compare them differently: by text for the first three, numerically for the last.
     */
    public static class InfoBean {
        private IdBean _id;
        private String name;
        private String biaoshi;
        private String texttype;
        private String textvalue;
        private String required;
        private String ifonly;
        private String ifshow;
        /**
         * Kept as an int, so it holds values only up to Integer.MAX_VALUE.
         */
        private int createtime;
        /**
         * Stored as text; if it is compared as text, "10" orders before "9", so numeric ordering
         * needs a parse first.
         */
        private String sort;
        private PlatformBean platform;
        private String info_key;
        private String type;
        private WorkerBean worker;
        private int ifdefault;

        public IdBean get_id() {
            return _id;
        }

        public void set_id(IdBean _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBiaoshi() {
            return biaoshi;
        }

        public void setBiaoshi(String biaoshi) {
            this.biaoshi = biaoshi;
        }

        public String getTexttype() {
            return texttype;
        }

        public void setTexttype(String texttype) {
            this.texttype = texttype;
        }

        public String getTextvalue() {
            return textvalue;
        }

        public void setTextvalue(String textvalue) {
            this.textvalue = textvalue;
        }

        public String getRequired() {
            return required;
        }

        public void setRequired(String required) {
            this.required = required;
        }

        public String getIfonly() {
            return ifonly;
        }

        public void setIfonly(String ifonly) {
            this.ifonly = ifonly;
        }

        public String getIfshow() {
            return ifshow;
        }

        public void setIfshow(String ifshow) {
            this.ifshow = ifshow;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public PlatformBean getPlatform() {
            return platform;
        }

        public void setPlatform(PlatformBean platform) {
            this.platform = platform;
        }

        public String getInfo_key() {
            return info_key;
        }

        public void setInfo_key(String info_key) {
            this.info_key = info_key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public WorkerBean getWorker() {
            return worker;
        }

        public void setWorker(WorkerBean worker) {
            this.worker = worker;
        }

        public int getIfdefault() {
            return ifdefault;
        }

        public void setIfdefault(int ifdefault) {
            this.ifdefault = ifdefault;
        }

        /**
         * Wraps one string; $ is a legal Java identifier character, so $id and its get$id/set$id
         * accessors are ordinary members.
         */
        public static class IdBean {
            private String $id;

            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }
        }

        /**
         * Same shape as IdBean, but a separate type so the platform reference has its own class.
         */
        public static class PlatformBean {
            private String $id;

            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }
        }

        /**
         * Same single-string shape as IdBean and PlatformBean, used for the worker reference.
         */
        public static class WorkerBean {
            private String $id;

            public String get$id() {
                return $id;
            }

            public void set$id(String $id) {
                this.$id = $id;
            }
        }
    }
}

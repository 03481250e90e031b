package com.calnedex.guannan.fragment.bean;

import java.util.List;

/**
 * The app's configuration from the server: the client id and the modules the app shows. A module
 * with no group is a main tab; the others are listed in the left menu under their group's title.
 */
public class AppConfigBean {
    private String id;
    /** 1 turns the grey theme on. */
    private int gray;
    /** The newest version's code, its change log and its apk's address. */
    private int version;
    private String logs;
    private String apk_url;
    /**
     * Null when the data has no modules.
     */
    private List<Module> modules;

    public String getId() {
        return id;
    }

    public int getGray() {
        return gray;
    }

    public int getVersion() {
        return version;
    }

    public String getLogs() {
        return logs;
    }

    public String getApk_url() {
        return apk_url;
    }

    public List<Module> getModules() {
        return modules;
    }

    public static class Module {
        private String key;
        private String title;
        /** What the module's screen is, e.g. news, images, radio, medium, politics, community, mine, url. */
        private String module_class;
        /**
         * Null or empty when the module is a main tab.
         */
        private String group;
        private String app_btn_icon;
        private Plusdata plusdata;
        private List<Channel> channel;
        private List<Location> location;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getModule_class() {
            return module_class;
        }

        public String getGroup() {
            return group;
        }

        public String getApp_btn_icon() {
            return app_btn_icon;
        }

        public Plusdata getPlusdata() {
            return plusdata;
        }

        public List<Channel> getChannel() {
            return channel;
        }

        public List<Location> getLocation() {
            return location;
        }

        /** Extra data of a module, such as the link of a web module. */
        public static class Plusdata {
            private String link;

            public String getLink() {
                return link;
            }
        }

        /** One channel (column) of a module; column_class says how its page is shown. */
        public static class Channel {
            private String key;
            private String name;
            /**
             * Null when not set, like every field of these classes.
             */
            private String column_class;
            private String url;
            private String typekey;
            private String focus_map;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getColumn_class() {
                return column_class;
            }

            public String getUrl() {
                return url;
            }

            public String getTypekey() {
                return typekey;
            }

            public String getFocus_map() {
                return focus_map;
            }
        }

        public static class Location {
            private String city;

            public String getCity() {
                return city;
            }
        }
    }
}

package com.calnedex.guannan.fragment.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The figures of the user's promotion of one activity: list1 the people who signed up through
 * the user's invitation code, list2 the promoters' ranking by the number they brought.
 */
@Getter
@Setter
public class AuthDetailBean {
    /**
     * Check for 1 before reading the lists.
     */
    private int state;
    private List<List1Bean> list1;
    private List<List2Bean> list2;

    /** One person who signed up through the code: name, picture, sign-up time (unix seconds). */
    @Getter
    @Setter
    public static class List1Bean {
        private String likename;
        private String facepic;
        /**
         * Unix seconds as a string, e.g. "1500000000".
         */
        private String createtime;
    }

    /** One promoter in the ranking: name, picture and the number signed up through their code. */
    @Getter
    @Setter
    public static class List2Bean {
        private String username;
        private String facepic;
        /**
         * A string, so parse before ranking: as text, "10" sorts before "9".
         */
        private String count;
    }
}

package com.calnedex.guannan.fragment.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The points given for a share: state "1" when given, with the message and the score.
 */
@Getter
@Setter
public class ShareScore {
    private String state;
    private String message;
    /**
     * Unlike state, score is parsed as a number, and it stays 0 when absent.
     */
    private int score;
}

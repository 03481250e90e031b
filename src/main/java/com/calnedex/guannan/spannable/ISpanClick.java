/*
 * Declares one click callback that receives an int tag.
 */
package com.calnedex.guannan.spannable;

public interface ISpanClick {
    void onClick(int tag);
}

/*
 * Declares the progress-dialog contract: show overloads taking nothing, an int, a message, or
 * title and message, each returning the ProgressDialog, plus hide.
 */
package com.calnedex.guannan.interfases;

import com.calnedex.guannan.view.ProgressDialog;

public interface DialogControl {

    public ProgressDialog showProgressDialog();

    public ProgressDialog showProgressDialog(int msg);

    public ProgressDialog showProgressDialog(String msg);

    public ProgressDialog showProgressDialog(String title , String msg);

    public void hideProgressDialog();
}

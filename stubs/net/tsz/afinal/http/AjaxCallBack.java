/*
 * Stand-in for afinal's AjaxCallBack (no registry serves afinal): what FinalHttp calls back, on
 * the main thread. onSuccess gets the answer's body as a String.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Called before the request goes out. */
    public void onStart() {
    }

    /** Progress: current of count bytes sent (a post) or received (a get). */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}

/*
 * Binds the eight views that AuthdetailActivity marks with @Bind: two texts, four LinearLayout
 * sections and two RecyclerViews. bind fetches each id from source through the finder and casts it
 * to the field's declared type, and unbind sets the same eight fields back to null.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class AuthdetailActivity$$ViewBinder<T extends AuthdetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is used in the error that findRequiredView throws when the layout
        // lacks this id.
        view = finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'");
        target.tvAuth = finder.castView(view, R.id.tv_auth, "field 'tvAuth'");
        view = finder.findRequiredView(source, R.id.ll_auth_none, "field 'llAuthNone'");
        target.llAuthNone = finder.castView(view, R.id.ll_auth_none, "field 'llAuthNone'");
        view = finder.findRequiredView(source, R.id.ll_rank_none, "field 'llRankNone'");
        target.llRankNone = finder.castView(view, R.id.ll_rank_none, "field 'llRankNone'");
        view = finder.findRequiredView(source, R.id.ll_rank, "field 'llRank'");
        target.llRank = finder.castView(view, R.id.ll_rank, "field 'llRank'");
        view = finder.findRequiredView(source, R.id.ll_auth, "field 'llAuth'");
        target.llAuth = finder.castView(view, R.id.ll_auth, "field 'llAuth'");
        view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
        // castView casts the found view to the target field's type, here RecyclerView.
        view = finder.findRequiredView(source, R.id.auth_recyclerView, "field 'authRecyclerView'");
        target.authRecyclerView = finder.castView(view, R.id.auth_recyclerView, "field 'authRecyclerView'");
        view = finder.findRequiredView(source, R.id.rank_recycler, "field 'rankRecycler'");
        target.rankRecycler = finder.castView(view, R.id.rank_recycler, "field 'rankRecycler'");
    }

    /**
     * Nulls exactly the eight fields that bind assigns, so a field added there needs a matching
     * line here.
     */
    @Override
    public void unbind(T target) {
        target.tvAuth = null;
        target.llAuthNone = null;
        target.llRankNone = null;
        target.llRank = null;
        target.llAuth = null;
        target.tvRank = null;
        target.authRecyclerView = null;
        target.rankRecycler = null;
    }
}

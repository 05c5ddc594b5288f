/*
 * Base fragment whose page layout is inflated into a FrameLayout root, so an overlay text can be
 * laid over the page. Subclasses give the layout id through setLayout. Once the view exists,
 * initView and then initData run, and findViewById searches that root. showNoMessage adds a
 * centered text filling the root and removeNoMessage takes it away again; both track it in
 * noMessage, so a repeated call changes nothing.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseClickListener {

    private FrameLayout rootView;
    private TextView noMessage;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page sits in a frame so the empty-state text can be laid over it
        rootView = new FrameLayout(inflater.getContext());
        // Each new view gets a fresh root, so a text that belonged to an earlier view is forgotten
        // here.
        noMessage = null;
        inflater.inflate(setLayout(), rootView, true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void showNoMessage() {
        if (noMessage != null) return;
        noMessage = new TextView(getContext());
        noMessage.setText("暂无数据");
        noMessage.setGravity(Gravity.CENTER);
        rootView.addView(noMessage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void removeNoMessage() {
        if (noMessage == null) return;
        rootView.removeView(noMessage);
        noMessage = null;
    }
}

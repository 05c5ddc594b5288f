/*
 * Gallery tab showing the files in the "image" base folder as a grid. Tapping a photo opens
 * PhotoDetailsActivity at that index. In select mode, tapping instead adds the photo to
 * adapter.entities, and the delete button removes those files and reloads from disk. CloseEvent
 * messages from EventBus either reload the whole folder or drop a single path. The fragment
 * registers with EventBus in initView and unregisters in onDestroyView, and isDelete together with
 * the select, cancel and delete buttons tracks which mode is active.
 */
package com.yc.screenshot.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.File10Util;
import com.yc.screenshot.R;
import com.yc.screenshot.adapter.TwoAdapter;
import com.yc.screenshot.event.CloseEvent;
import com.yc.screenshot.ui.PhotoDetailsActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwoFragment extends BaseFragment {
    private TextView delete, cancel, select;
    private GridView gv;
    /**
     * The same list instance is held by the adapter and sent whole to PhotoDetailsActivity, so it
     * is cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private TwoAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        delete = findViewById(R.id.tv_two_delete);
        cancel = findViewById(R.id.tv_two_cancel);
        select = findViewById(R.id.tv_two_select);
        gv = findViewById(R.id.gv_two);
        adapter = new TwoAdapter(getActivity(), mData);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, view, i, l) -> {
            if (adapter.isDelete){
                adapter.entities.add(mData.get(i));
                adapter.notifyDataSetChanged();
            }else {
                Intent intent = new Intent(getContext(), PhotoDetailsActivity.class);
                intent.putExtra("photo", mData);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });

        delete.setVisibility(View.GONE);
        // The adapter shows or hides the delete button through this callback.
        adapter.updateListener = b -> delete.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        delete.setOnClickListener(this);
        cancel.setOnClickListener(this);
        select.setOnClickListener(this);
        loadPhoto();
    }

    private void loadPhoto() {
        String basePath = File10Util.getBasePath("image");
        File file = new File(basePath);
        File[] files = file.listFiles();
        // Clearing first keeps a reload from appending duplicates.
        mData.clear();
        // Fills the list in reverse of the order listFiles returns; for example, [a, b, c] becomes
        // [c, b, a].
        for (int i = files.length - 1; i >= 0; i--) {
            mData.add(files[i].getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            showNoMessage();
            select.setVisibility(View.GONE);
        } else {
            removeNoMessage();
            // In select mode the select button stays hidden, so it does not show up next to
            // cancel.
            if (!adapter.isDelete) select.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on the main thread, so the adapter and views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        if ("添加了图片".equals(event.flag)) {// 添加了图片
            loadPhoto();
        } else if ("删除图片".equals(event.flag)) {// 删除图片
            // Removes the entry whose path string matches; the grid is updated before the file
            // itself is deleted.
            mData.remove(event.path);
            adapter.notifyDataSetChanged();
            if (mData.size() == 0) {
                showNoMessage();
                select.setVisibility(View.GONE);
            } else {
                removeNoMessage();
            }
            new File(event.path).delete();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_two_cancel:
                // Leaves select mode and drops the current selection without deleting anything.
                adapter.isDelete = false;
                adapter.entities.clear();
                select.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_two_delete:
                // Deletes each selected file, then reloads from disk so the grid shows only what
                // remains.
                for (int i = 0; i < adapter.entities.size(); i++) {
                    new File(adapter.entities.get(i)).delete();
                }
                adapter.entities.clear();
                loadPhoto();
                delete.setVisibility(View.GONE);
                break;
            case R.id.tv_two_select:
                adapter.isDelete = true;
                select.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down so that no later event touches released views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

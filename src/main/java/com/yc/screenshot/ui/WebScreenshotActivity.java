/*
 * Lets the user type a web address, helped by a horizontal strip of common URL fragments that are
 * spliced in at the cursor, and then passes the typed text to WebSaveActivity. initView fills
 * mData and creates the adapter, and initData attaches the click listener to that adapter, so
 * initView has to run first. baseClick handles the confirm button and the clear button.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.screenshot.R;

import java.util.ArrayList;
import java.util.List;

public class WebScreenshotActivity extends BasisBaseActivity{

    private EditText msg;
    /**
     * Backs the adapter and is also read by the click listener, which uses the tapped position as
     * an index into it.
     */
    private List<String> mData = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;
    private RecyclerView rlv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webpage_screenshot);

        msg = findViewById(R.id.et_web_lj);
        rlv = findViewById(R.id.rlv_web);
        // Horizontal and not reversed, so the fragments scroll sideways in the order they are
        // added.
        rlv.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false));

        mData.add("http://");
        mData.add("https://");
        mData.add("www.");
        mData.add(".com");
        mData.add(".cn");
        mData.add(".m");
        mData.add(".n");
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.activity_web_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                holder.<TextView>getView(R.id.tv_web_item).setText(item);
            }
        };
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Inserts the tapped URL fragment at the cursor position
        adapter.setRecyclerOnIntemClickListener((view,position) -> {
            String s = msg.getText().toString();
            int selectionStart = msg.getSelectionStart();
            // Splits the text at the cursor and puts the fragment between the two parts; for
            // example, text "abc" with the cursor at 1 and ".com" tapped becomes "a.combc".
            msg.setText(s.substring(0,selectionStart)+mData.get(position)+s.substring(selectionStart));
            // Moves the cursor to just after the inserted fragment.
            msg.setSelection(selectionStart + mData.get(position).length());
        });
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            case R.id.tv_web_ok:
                Intent intent = new Intent(getApplicationContext() ,WebSaveActivity.class);
                // The raw field text is sent under the key "url" with no checks, so an empty field
                // is passed as an empty string.
                intent.putExtra("url" ,msg.getText().toString());
                startActivity(intent);
                break;
            case R.id.iv_web_qc:
                msg.setText("");
                break;
        }
    }
}

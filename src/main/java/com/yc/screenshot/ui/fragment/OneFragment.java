/*
 * Home tab that starts five tools. Four of them open a photo picker through one flow: the click
 * stores a request code and a minimum and maximum photo count in fields, then checks storage
 * permission. If permission is already granted the picker starts at once; otherwise
 * onRequestPermissionsResult starts it later using the stored fields. The picker's "data" list of
 * paths returns to onActivityResult, which sends it on by request code, either to
 * SelectPhotoOkActivity with a type number or to EditKtPhotoActivity with the first path. The web
 * screenshot button opens WebScreenshotActivity directly.
 */
package com.yc.screenshot.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.PermissionUtils;
import com.yc.screenshot.R;
import com.yc.screenshot.ui.EditKtPhotoActivity;
import com.yc.screenshot.ui.SelectPhotoOkActivity;
import com.yc.screenshot.ui.WebScreenshotActivity;

import java.util.ArrayList;

public class OneFragment extends BaseFragment {

    /**
     * These values are used both as permission request codes and as picker request codes, so they
     * must stay distinct from one another.
     */
    private final int wyjtCode = 10401, tcpjCode = 10402, pctCode = 10403;
    /**
     * Set by baseClick just before the permission check; startPt reads all three, so they must be
     * set before it runs.
     */
    private int code, max, min;
    private final int zypCode = 10404, tpbjCode = 10405;


    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_one_wyjt).setOnClickListener(this);
        findViewById(R.id.tv_one_tcpj).setOnClickListener(this);
        findViewById(R.id.tv_one_pct).setOnClickListener(this);
        findViewById(R.id.tv_one_zypt).setOnClickListener(this);
        findViewById(R.id.tv_one_tpbj).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    /**
     * The code is passed along so that onRequestPermissionsResult can tell which tool asked.
     */
    private boolean isPermission(int code){
        return PermissionUtils.isPermission(getActivity(),"该操作需要存储权限，用于获取本地图片", new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
    }

    private void startPt(){
        Intent intent = new Intent(getContext(), SelectPhotoActivity.class);
        intent.putExtra("max",max);
        intent.putExtra("min",min);
        // The picker's result comes back to onActivityResult under the same code.
        startActivityForResult(intent, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If verification fails nothing happens, and the user has to tap the tool again.
        if (PermissionUtils.verificationPermission(getActivity(), permissions)) {
            // The click set code, max and min before asking, so these branches just start the picker.
            if (requestCode == pctCode || requestCode == zypCode
                    || requestCode == tpbjCode || requestCode == tcpjCode) {
                startPt();
            }else if (requestCode == wyjtCode) {
                startActivity(new Intent(getContext(), WebScreenshotActivity.class));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored, so data is read only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == pctCode){
                ArrayList<String> photo = data.getStringArrayListExtra("data");
                Intent intent = new Intent(getContext(), SelectPhotoOkActivity.class);
                intent.putExtra("photos",photo);
                // The type tells SelectPhotoOkActivity which tool is in use: 3 for this code, 2
                // for zypCode and 1 for tcpjCode.
                intent.putExtra("type",3);
                startActivity(intent);
            }else if (requestCode == zypCode){
                ArrayList<String> photo = data.getStringArrayListExtra("data");
                Intent intent = new Intent(getContext(), SelectPhotoOkActivity.class);
                intent.putExtra("photos",photo);
                intent.putExtra("type",2);
                startActivity(intent);
            }else if (requestCode == tpbjCode){
                ArrayList<String> photo = data.getStringArrayListExtra("data");
                Intent intent = new Intent(getContext(), EditKtPhotoActivity.class);
                // This tool sets both max and min to 1, so the first path is the only one.
                intent.putExtra("path",photo.get(0));
                startActivity(intent);
            }else if (requestCode == tcpjCode){
                ArrayList<String> photo = data.getStringArrayListExtra("data");
                Intent intent = new Intent(getContext(), SelectPhotoOkActivity.class);
                intent.putExtra("photos",photo);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_one_tcpj:
                code = tcpjCode;
                // tcpj and pct allow 2 to 15 photos, zyp allows 2 to 9, and tpbj allows exactly 1.
                max = 15;
                min = 2;
                if (isPermission(tcpjCode)){
                    startPt();
                }
                break;
            case R.id.tv_one_wyjt:
                startActivity(new Intent(getContext(),WebScreenshotActivity.class));
                break;
            case R.id.tv_one_pct:
                code = pctCode;
                max = 15;
                min = 2;
                if (isPermission(pctCode)){
                    startPt();
                }
                break;
            case R.id.tv_one_zypt:
                code = zypCode;
                max = 9;
                min = 2;
                if (isPermission(zypCode)){
                    startPt();
                }
                break;
            case R.id.tv_one_tpbj:
                code = tpbjCode;
                max = 1;
                min = 1;
                if (isPermission(tpbjCode)){
                    startPt();
                }
                break;
        }
    }

}

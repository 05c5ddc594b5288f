/*
 * Photo editor screen. It loads an image from a file path or content URI and offers four modes
 * from a bottom bar: colour filters, text, stickers and crop. Filters are applied as a ColorFilter
 * on the ImageView. Text and sticker overlays are EditViews added to cjLayoutPhoto and tracked in
 * editViews. setData rebuilds the shared mData list and swaps dataAdapter whenever the mode
 * changes. Saving renders cjLayoutPhoto to a bitmap, cropped to the cropView rectangle when crop
 * is confirmed, stores it through SaveUtils, and back() then either returns the path as a result
 * or opens ShareActivity, depending on the className extra.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.Toaster;
import com.yc.screenshot.R;
import com.yc.screenshot.adapter.DataAdapter;
import com.yc.screenshot.adapter.StickersAdapter;
import com.yc.screenshot.adapter.TypeAdapter;
import com.yc.screenshot.entity.DataEntity;
import com.yc.screenshot.entity.TypeEntity;
import com.yc.screenshot.utils.ColorMatrixUtils;
import com.yc.screenshot.utils.CropBitmapUtils;
import com.yc.screenshot.utils.SaveUtils;
import com.yc.screenshot.widget.CropView;
import com.yc.screenshot.widget.EditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditKtPhotoActivity extends BasisBaseActivity {

    /**
     * Shown only in crop mode, together with cropView.
     */
    private View cjLayout;//裁剪界面

    private String imgPath;//图片路径

    private ImageView photo;//修改的图片
    private FrameLayout layout;//全面的容器
    private FrameLayout cjLayoutPhoto;//裁剪图片的容器
    private RecyclerView type;//类型
    private TypeAdapter typeAdapter;//类型适配器
    private List<TypeEntity> types=new ArrayList<>();//类型
    /**
     * A single list, cleared and refilled by setData for each mode.
     */
    private List<DataEntity> mData=new ArrayList<>();//裁剪、贴纸、字
    private RecyclerView data;
    /**
     * Declared as the common base type because setData swaps between a DataAdapter and a
     * StickersAdapter.
     */
    private CommonRecyclerAdapter dataAdapter;//data适配器
    /**
     * Overlays currently on the photo; the RemoveListener drops entries, so the clear and save
     * loops only touch live overlays.
     */
    private List<EditView> editViews=new ArrayList<>();//编辑界面图片集合
    /**
     * Recycled in onDestroy.
     */
    private Bitmap bitmap;
    private CropBitmapUtils bitmapUtils;//裁剪图片工具类
    private CropView cropView;//裁剪框

    private String className;//用于区分是从选择图片界面跳转的，还是从编辑图片界面跳转过去的
    private CommonDialog commonDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_photo);
        // back() compares this to "SelectPhotoOkActivity" to choose where the saved path goes.
        className=getIntent().getStringExtra("className");

        commonDialog=new CommonDialog(this);
        commonDialog.setDesc("确定裁剪后，将直接生成编辑后的图片，并结束此次编辑，是否确定裁剪");
        commonDialog.setcancel("继续编辑");
        commonDialog.setOk("确定裁剪");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                // Resets every overlay's editing state before the container is drawn, so the
                // capture shows the finished overlays.
                clearPhotoEditForSave();
                Bitmap bp=BitmapUtils.getViewBp(cjLayoutPhoto);
                int[] divide=cropView.getLocation();
                // divide is read as left, top, right, bottom in the parent's coordinates, hence
                // the container offset. Example: location {110,210,410,510} with the container at
                // (10,10) crops a 300x300 region starting at (100,200). Bitmap.createBitmap throws
                // if that region goes past bp's bounds.
                Bitmap bitmap= Bitmap.createBitmap(bp,divide[0]-cjLayoutPhoto.getLeft(),divide[1]-cjLayoutPhoto.getTop(),divide[2]-divide[0],divide[3]-divide[1]);
                SaveUtils.saveBitmap(bitmap, new BaseDownloadCallBack() {
                    @Override
                    public void success(String path) {
                        // An empty path counts as a failed save; only a non-empty path leads on to
                        // back().
                        if (DataUtils.isEmpty(path)){
                            Toaster.toast("保存图片失败");
                            return;
                        }
                        back(path);
                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void progress(int progress) {

                    }
                });
            }
        });

        //整体的图片容器
        layout=findViewById(R.id.fl_edit_photo);
        cjLayoutPhoto=findViewById(R.id.fl_edit_layout_cj);

        photo=findViewById(R.id.iv_edit_photo_img);
        imgPath=getIntent().getStringExtra("path");

        cropView=findViewById(R.id.crop_view);
        cjLayout=findViewById(R.id.ll_edit_cj_layout);

        //底部的滤镜、字、贴纸、裁剪
        types.add(new TypeEntity(R.drawable.lvjing,1,"滤镜"));
        types.add(new TypeEntity(R.drawable.wenzi,2,"文字"));
        types.add(new TypeEntity(R.drawable.tiezhi,3,"贴纸"));
        types.add(new TypeEntity(R.drawable.jianqie,4,"裁剪"));
        type=findViewById(R.id.rlv_edit_type);
        type.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        typeAdapter=new TypeAdapter(this,types);
        type.setAdapter(typeAdapter);
        // A tap on a different mode switches views, records the new index and reloads data.
        // Tapping the already selected text mode (position 1) adds another text overlay each time,
        // while a repeat tap on any other mode does nothing.
        typeAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (typeAdapter.index!=position){
                if (position==0){//滤镜
                    cropView.setVisibility(View.GONE);
                    data.setVisibility(View.VISIBLE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();
                }else if (position==1){//文字
                    // INVISIBLE rather than GONE keeps the list's space in the layout for text
                    // mode.
                    data.setVisibility(View.INVISIBLE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();
                    createEditView(1,null);
                }else if (position==2){//贴纸
                    data.setVisibility(View.VISIBLE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();
                }else if (position==3){//裁剪
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.VISIBLE);
                    cjLayout.setVisibility(View.VISIBLE);
                    clearPhotoEdit();
                }
                typeAdapter.index=position;
                typeAdapter.notifyDataSetChanged();
                // For text (2) and crop (4), setData changes nothing, so mData keeps the previous
                // mode's items while the list is hidden.
                setData(types.get(position).type);
            }else if (position==1){
                data.setVisibility(View.GONE);
                cropView.setVisibility(View.GONE);
                cjLayout.setVisibility(View.GONE);
                clearPhotoEdit();
                createEditView(1,null);
            }
        });
        // This must be set before setData(1) below, which replaces the layout manager and the
        // adapter created here.
        data=findViewById(R.id.rlv_edit_data);
        data.setLayoutManager(new LinearLayoutManager(EditKtPhotoActivity.this,LinearLayoutManager.HORIZONTAL,false));
        dataAdapter=new DataAdapter(EditKtPhotoActivity.this,mData);
        data.setAdapter(dataAdapter);

        // The result is kept in the field for recycling and in a local for the delayed lambda. A
        // null result means the decode failed, and the screen closes before CropBitmapUtils or
        // setData can run.
        Bitmap scaleBitmap=bitmap=getScaleBitmap(imgPath);
        if (scaleBitmap==null){
            finish();
            return;
        }


        //初始化CorpBitmapUtils
        layout.postDelayed(()->{
            bitmapUtils=new CropBitmapUtils(scaleBitmap,layout.getWidth(),layout.getHeight(),photo,cropView);
        },10);

        setData(1);//先设置滤镜

    }

    //加载图片
    private Bitmap getScaleBitmap(String filePath){
        // filePath must be non-null. Content URIs are read through the ContentResolver, and an
        // IOException gives null.
        if (filePath.startsWith("content://")){
            try {
                return MediaStore.Images.Media.getBitmap(getContentResolver(),Uri.parse(filePath));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }else{
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel;
            // decodeFile returns null if the file can't be decoded.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(filePath, opt);
        }
    }

    /**
     * 清除自由编辑的边框
     */
    private void clearPhotoEdit(){
        for (int i=0;i<editViews.size();i++){
            editViews.get(i).cleanEdit();
        }
    }

    /**
     * Like clearPhotoEdit, but it also calls setEditView on each overlay; both save paths call it
     * just before capturing the container.
     */
    private void clearPhotoEditForSave(){
        for (int i=0;i<editViews.size();i++){
            editViews.get(i).cleanEdit();
            editViews.get(i).setEditView();
        }
    }

    //设置数据
    private void setData(int type){
        if (type==1){//滤镜
            data.setLayoutManager(new LinearLayoutManager(EditKtPhotoActivity.this,LinearLayoutManager.HORIZONTAL,false));
            mData.clear();
            // Item 0 is the "no filter" entry, and each ColorMatrixUtils.color entry gets one
            // preview item after it. So list position p uses matrix p-1; for example, position 3
            // applies color.get(2).
            mData.add(new DataEntity(R.drawable.quxiaoxuanze,"图片滤镜"));
            for (int i=0;i<ColorMatrixUtils.color.size();i++){
                mData.add(new DataEntity(imgPath,"图片滤镜"));
            }
            // A new adapter is built on each call, so the click listener must be registered again
            // on it.
            dataAdapter=new DataAdapter(EditKtPhotoActivity.this,mData);
            data.setAdapter(dataAdapter);
            dataAdapter.setRecyclerOnIntemClickListener((view, position) -> {
                ((DataAdapter)dataAdapter).index=position;
                if (position==0){
                    photo.clearColorFilter();
                }else {
                    photo.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(ColorMatrixUtils.color.get(position-1))));
                }
                dataAdapter.notifyDataSetChanged();
            });

        }else if (type==3){//贴纸
            String packageName=getApplicationInfo().packageName;
            Resources res=getResources();
            // Stickers are shown in a 6-column grid.
            data.setLayoutManager(new GridLayoutManager(EditKtPhotoActivity.this,6));

            mData.clear();
            for (int index=1;index<=145;index++){
                // Resources named jietu_emoji_1 to jietu_emoji_145 are looked up by name;
                // getIdentifier returns 0 for a name that doesn't exist.
                mData.add(new DataEntity(res.getIdentifier("jietu_emoji_"+index,"drawable",packageName),"图片贴纸"));
            }
            dataAdapter=new StickersAdapter(EditKtPhotoActivity.this,mData);
            data.setAdapter(dataAdapter);
            dataAdapter.setRecyclerOnIntemClickListener((view, position) -> {
                // Each tap adds a new sticker overlay built from the clicked item's url.
                createEditView(2,mData.get(position).url);
            });
        }

    }

    /**
     * 创建编辑控件
     * type:1是编辑文字  2是编辑图片
     */
    private void createEditView(int type,Object url){
        EditView editView=new EditView(EditKtPhotoActivity.this);
        // The overlay starts at 152x61 dp and can't shrink below 100x61 dp; dip2px converts the
        // sizes to pixels for this device.
        editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(152),DeviceUtils.dip2px(61)));
        editView.setMinimumWidth(DeviceUtils.dip2px(100));
        editView.setMinimumHeight(DeviceUtils.dip2px(61));
        if (type==1){
            editView.setEditText();
        }else {
            editView.setImageView(url);
        }
        editView.setLocation(photo);
        editView.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView key) {
                // Removing the overlay from the list keeps later clear and save loops from
                // touching a detached view.
                editViews.remove(key);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        // This runs before the add, so existing overlays leave their editing state and the new one
        // is not cleared.
        clearPhotoEdit();
        editViews.add(editView);
        // Added to cjLayoutPhoto, the view both save paths capture, so overlays end up in the
        // saved image.
        cjLayoutPhoto.addView(editView);

    }

    @Override
    protected void initData() {
        // Routes the title bar's right text clicks here; baseClick handles them as tv_title_right.
        titleLayout.setRightTvClick(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception is swallowed, including the null bitmap left by a failed decode, so
            // super.onDestroy always runs.
            bitmap.recycle();
        }catch (Exception e){}
        super.onDestroy();
    }

    private void back(String path){
        // When opened from SelectPhotoOkActivity, the path goes back as a RESULT_OK extra "path".
        // Otherwise ShareActivity opens with it as "photo". The editor finishes in both cases.
        if ("SelectPhotoOkActivity".equals(className)){
            Intent intent=new Intent();
            intent.putExtra("path",path);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            intent.putExtra("photo", path);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            // Tapping the outer container takes every overlay out of its editing state.
            case R.id.fl_edit_photo://清除编辑状态
                clearPhotoEdit();
                break;
            case R.id.tv_edit_photo_cj_qx://取消裁剪
                cropView.reset();
                break;
            case R.id.tv_edit_photo_cj_ok://确定裁剪
                // Only the dialog's ok() performs the crop and save, so cancelling leaves the
                // editor open.
                commonDialog.myShow();
                break;
            case R.id.tv_title_right://保存图片
                // Plain save: captures the whole container, with no crop applied.
                clearPhotoEditForSave();
                SaveUtils.saveBitmap(BitmapUtils.getViewBp(cjLayoutPhoto), new BaseDownloadCallBack() {
                    @Override
                    public void success(String path) {
                        if (DataUtils.isEmpty(path)){
                            Toaster.toast("保存图片失败");
                            return;
                        }
                        back(path);
                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void progress(int progress) {

                    }
                });
                break;
        }
    }

}

/*
 * Lists every image in the device's external media store in a grid so the user can pick up to
 * maxPhotoNum photos. On done, it copies the chosen paths into ImageCacheHelper.loadedPaths and
 * returns RESULT_OK. PhotoAlbumAdapter tracks the selection in selectedPaths and is given the
 * handler and the limit. PhotoAlbumSelectListener is its text callback, and the header's right
 * text shows the done count. loadImages must run before the adapter is built, because the adapter
 * receives imageItems when it is constructed. An empty store hides the grid and shows the empty
 * layout.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.personalCenter.adapter.PhotoAlbumAdapter;
import com.drasavia.courier.personalCenter.entity.ImageItem;
import com.drasavia.courier.personalCenter.image.ImageCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统相册
 */
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {


    private GridView gridView ;
    private LinearLayout emptyLayout;
    PhotoAlbumAdapter adapter;
    TextView rightText;
    /**
     * Defaults to 3 and is replaced by the max_photo_num extra when that extra is present and
     * non-zero.
     */
    int maxPhotoNum = 3; //最多可上传的图片数目

    Handler handler =  new PhotoAlbumHandler(this);
    @Override
    public void initData() {
        // 0 is the fallback, so a missing extra and an explicit 0 both keep the default.
        int max_photo_num = getIntent().getIntExtra("max_photo_num",0);
        if(max_photo_num != 0){
            maxPhotoNum = max_photo_num;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void initView() {

        HeaderView hv_header = (HeaderView) findViewById(R.id.hv_header);
        hv_header.setTitle("意见反馈");
        hv_header.setRightText("完成(0/" + maxPhotoNum + ")");
        hv_header.setLeftImg(R.drawable.back);
        rightText = hv_header.getRightText();
        gridView = (GridView) findViewById(R.id.gridview);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_nophoto);
        rightText.setText("完成(0/" + maxPhotoNum + ")");
        // The done text starts at 0 of the limit and disabled; nothing in this class enables it.
        rightText.setEnabled(false);
        loadImages();

        adapter = new PhotoAlbumAdapter(PhotoAlbumActivity.this, imageItems, handler, maxPhotoNum);
        adapter.setTextCallback(new PhotoAlbumSelectListener(this));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap here only redraws the grid; the selection is not changed in this listener.
                adapter.notifyDataSetChanged();

            }
        });

        rightText.setOnClickListener(this);
        hv_header.setOnLeftClickListener(this);
    }

    /**
     * 原始图片路径集合
     */
    private List<ImageItem> imageItems= new ArrayList<ImageItem>();

    /**
     * 原始图片地址
     */
    private Uri mediaUri = Uri.parse("content://media/external/images/media");
    /**
     * 加载图片
     */
    public void loadImages() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver mContentResolver = this.getContentResolver();
        /**
         * 按图片修改日期排序
         */
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                null, null, MediaStore.Images.Media.DATE_MODIFIED);
        try {
            while (mCursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Each row provides the file path from the DATA column and the row id, and every
                // item starts unselected.
                item.imagePath = mCursor.getString(mCursor
                        .getColumnIndex(Media.DATA));
                item.isSelected = false;
                item.imageId = mCursor.getString(mCursor
                        .getColumnIndex(Media._ID));
                imageItems.add(item);
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            mCursor.close();
        }
        if(imageItems.size() <= 0){
            gridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_leftPanellib:
                finish();
                break;

            case R.id.tv_rightlib:
                // Paths are appended to the shared static list rather than replacing it, so
                // earlier picks stay there until something clears it.
                for(String path: adapter.selectedPaths.values()){
                    ImageCacheHelper.loadedPaths.add(path);
                }
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Both methods return null because this screen hosts no fragment.
     */
    @Override
    public Fragment getDefaultFragment() {
        return null;
    }

    @Override
    public Integer getContainerId() {
        return null;
    }
}

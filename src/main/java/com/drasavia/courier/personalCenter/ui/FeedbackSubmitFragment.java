/*
 * Form for composing a new feedback entry with text and up to maxNum (3) images. initData clears
 * ImageCacheHelper's cache and binds a photo grid adapter given the handler and maxNum. The send
 * button collects paths from ImageCacheHelper.pendingPaths, validates the text, and uploads the
 * text plus existing image files with a FeedbackSubmitCallback. The "size" argument decides
 * whether back finishes the activity (size 0) or only closes this fragment.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.personalCenter.adapter.FeedBackPhotoAlbumAdapter;
import com.drasavia.courier.personalCenter.entity.FeedBack;
import com.drasavia.courier.personalCenter.image.ImageCacheHelper;
import com.drasavia.mobile.common.utils.Messager;
import com.drasavia.mobile.common.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈提交界面
 *
 */
public class FeedbackSubmitFragment extends FastHeaderFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int GET_PHOTO_FROM_ALBUM = 3; // 从相册取图片

    private HeaderView header;
    private EditText et_add_feedback;
    private GridView gv_add_img;
    FeedBackPhotoAlbumAdapter photoAlbumAdapter;

    int size; // 如果一条留言都没有的话页面退出将要回到跟activity
    private int maxNum = 3;// 可选取的图片数量
    List<File> files = new ArrayList<File>();// 待提交的图片集合
    /**
     * Passed to the photo grid adapter in initData.
     */
    Handler handler = new FeedbackSubmitHandler(this);

    /**
     * Stays null unless setFeedbackSubmitListener is called; this class never invokes it.
     */
    FeedbackSubmitListener mFeedbackSubmitListener;

    @Override
    public void onResume() {
        // photoAlbumAdapter is created in initData, so this relies on initData having run before
        // the first resume.
        photoAlbumAdapter.loading();
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Clears the image cache again when the form is destroyed, so pending picks do not carry
        // over to the next form.
        ImageCacheHelper.clearAll();
        super.onDestroy();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        size = bundle.getInt("size");
        ImageCacheHelper.clearAll(); // 清空待提交图片的缓存
        gv_add_img = (GridView) findViewById(R.id.gv_add_img);
        photoAlbumAdapter = new FeedBackPhotoAlbumAdapter(getActivity(), handler, maxNum);
        photoAlbumAdapter.loading();
        gv_add_img.setAdapter(photoAlbumAdapter);
        gv_add_img.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        header = getHeader();
        header.setRightText("发送");
        header.setOnRightClickListener(this);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no earlier feedback there is no list to return to, so the whole activity is
                // finished.
                if (size == 0) {
                    getActivity().finish();
                } else {
                    closeTopFragment();
                }
            }
        });
        et_add_feedback = (EditText) findViewById(R.id.et_add_feedback);
        gv_add_img = (GridView) findViewById(R.id.gv_add_img);
    }

    @Override
    public void doService() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_feedback_submit;
    }

    @Override
    public void onClick(View v) {
        // 每次发送都重新收集当前选中的图片
        files.clear();
        // The file list is rebuilt before validation, so even a rejected attempt refreshes it from
        // the cache.
        for (String filePath : ImageCacheHelper.pendingPaths) {
            File file = new File(filePath);
            files.add(file);
        }
        String content = et_add_feedback.getText().toString().trim();

        // 意见反馈内容不能为空
        if (TextUtils.isEmpty(content)) {
            Messager.showToast(mContext, "意见反馈不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // 不能少于十个字符
        if (content.length() < 10) {
            Messager.showToast(mContext, "意见反馈不能少于十个字符", Toast.LENGTH_SHORT);
            return;
        }

        // 最多不能超过400字
        if (content.length() > 400) {
            Messager.showToast(mContext, "最多不能超过400字", Toast.LENGTH_SHORT);
            return;
        }

        // 意见反馈不能包含表情
        if (StringUtil.containsEmoji(content)) {
            Messager.showToast(mContext, "意见反馈不能包含表情", Toast.LENGTH_SHORT);
            return;
        }

        feedbackSubmit(content, files);// 网络提交

    }

    // 意见反馈提交网络请求
    private void feedbackSubmit(String content, List<File> files) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        Map<String, File> paramsFile = new HashMap<String, File>();
        // Numbering advances only for files that exist, so keys stay contiguous. If the first of
        // three paths is missing, the other two are sent as image1 and image2.
        int i = 1;
        for (File file : files) {
            if (file.exists()) {
                paramsFile.put("image" + i, file);
                i++;
            }
        }
        HttpHelper.upload(mContext, 100, "http://uc.courier-app.example/capp/feedback/submit", paramsFile, params, new FeedbackSubmitCallback(this, mContext));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onFragmentBackPrefress() {
        boolean ret = false;
        if (size == 0) {
            getActivity().finish();
            ret = true;
        }
        return ret;
    }

    public void setFeedbackSubmitListener(FeedbackSubmitListener listener) {
        this.mFeedbackSubmitListener = listener;
    }


    /**
     * One-method callback that receives the submitted FeedBackInfo; FeedbackListSubmitListener is
     * assigned to this type in the list screen.
     */
    public interface FeedbackSubmitListener {
        void onFeedbackSubmitted(FeedBack.FeedBackInfo info);
    }

}

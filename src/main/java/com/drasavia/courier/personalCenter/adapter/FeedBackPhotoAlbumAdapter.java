/*
 * Shows the picture state shared through ImageCacheHelper's static fields. Bitmaps are drawn in
 * order, and an add cell follows while there is room under max. The add cell opens the album and
 * asks only for the free slots. loading decodes the paths added to loadedPaths since loadingCount
 * on a worker thread. Then, through the handler, it appends the bitmaps and paths, advances
 * loadingCount and sends message 0 so the owner can refresh. The loading flag keeps a second pass
 * from starting while one runs.
 */
package com.drasavia.courier.personalCenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasavia.courier.R;
import com.drasavia.courier.personalCenter.image.ImageCacheHelper;
import com.drasavia.courier.personalCenter.ui.FeedbackSubmitFragment;
import com.drasavia.courier.personalCenter.ui.PhotoAlbumActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback's chosen pictures (ImageCacheHelper.bitmaps) and, while fewer than max, an add cell
 * that opens the album for the rest.
 */
public class FeedBackPhotoAlbumAdapter extends BaseAdapter {

    private final Activity activity;
    private final Handler handler;
    private final int max;

    public FeedBackPhotoAlbumAdapter(Activity activity, Handler handler, int max) {
        this.activity = activity;
        this.handler = handler;
        this.max = max;
    }

    @Override
    public int getCount() {
        // One more than the pictures for the add cell, capped at max: with max 4, three pictures
        // give 4 cells (3 plus add), and four pictures give 4 cells with no add cell.
        return Math.min(ImageCacheHelper.bitmaps.size() + 1, max);
    }

    @Override
    public Object getItem(int position) {
        return position < ImageCacheHelper.bitmaps.size() ? ImageCacheHelper.bitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_feedback_photo, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        if (position < ImageCacheHelper.bitmaps.size()) {
            image.setImageBitmap(ImageCacheHelper.bitmaps.get(position));
            // A recycled add cell would keep its listener, so a picture cell clears it.
            image.setOnClickListener(null);
        } else {
            image.setImageResource(R.drawable.icon_add);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhotoAlbumActivity.class);
                    // Only the free slots can be picked: with max 4 and one picture the album
                    // allows 3.
                    intent.putExtra("max_photo_num", max - ImageCacheHelper.bitmaps.size());
                    activity.startActivityForResult(intent, FeedbackSubmitFragment.GET_PHOTO_FROM_ALBUM);
                }
            });
        }
        return view;
    }

    /** Decodes the newly picked paths off the main thread, then sends the handler's message 0. */
    public void loading() {
        // Nothing to do while a pass runs, or when every path in loadedPaths has already been
        // handed to a pass.
        if (ImageCacheHelper.loading || ImageCacheHelper.loadingCount >= ImageCacheHelper.loadedPaths.size()) {
            return;
        }
        ImageCacheHelper.loading = true;
        // A copy, so the worker doesn't read loadedPaths while the main thread may add to it.
        final List<String> paths = new ArrayList<String>(ImageCacheHelper.loadedPaths.subList(ImageCacheHelper.loadingCount, ImageCacheHelper.loadedPaths.size()));
        new Thread() {
            @Override
            public void run() {
                final List<String> decodedPaths = new ArrayList<String>();
                final List<Bitmap> decoded = new ArrayList<Bitmap>();
                for (String path : paths) {
                    try {
                        Bitmap bitmap = ImageCacheHelper.decodeSampledBitmap(path);
                        // A path that decodes to null or throws is dropped, so bitmaps and
                        // pendingPaths grow together, pair by pair.
                        if (bitmap != null) {
                            decoded.add(bitmap);
                            decodedPaths.add(path);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The shared state is changed in a runnable posted to the handler, not on the
                // worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced by all the paths taken, failed ones too, so a failing path
                        // isn't decoded again: with loadingCount 2 and 5 paths, 3 are taken and it
                        // becomes 5.
                        ImageCacheHelper.loadingCount += paths.size();
                        ImageCacheHelper.bitmaps.addAll(decoded);
                        ImageCacheHelper.pendingPaths.addAll(decodedPaths);
                        // Cleared before the message, so the owner can call loading again for
                        // paths added meanwhile.
                        ImageCacheHelper.loading = false;
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }.start();
    }
}

/*
 * Backs an album grid in which each cell loads its picture through ImageCache, and a tap on the
 * cell's frame toggles that item's selection. The selection is kept in two places that toggle
 * updates together: the item's own isSelected flag, which getView reads to draw the check mark,
 * and selectedPaths, whose size is checked against max and reported to the count listener. After
 * each change, notifyDataSetChanged makes the visible cells redraw their marks.
 */
package com.drasavia.courier.personalCenter.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasavia.courier.R;
import com.drasavia.courier.personalCenter.entity.ImageItem;
import com.drasavia.courier.personalCenter.image.ImageCache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album's pictures in a grid; a tap picks or drops one, up to max (a pick past it sends the
 * handler's message 0).
 */
public class PhotoAlbumAdapter extends BaseAdapter {

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    /** The chosen pictures: image id to path. */
    public Map<String, String> selectedPaths = new LinkedHashMap<String, String>();

    private final Activity activity;
    private final List<ImageItem> items;
    private final Handler handler;
    private final int max;
    private final ImageCache imageCache = new ImageCache();
    /**
     * This listener is optional. When it is null, toggle still updates the selection but reports
     * no count.
     */
    private OnCountChangedListener textCallback;

    public PhotoAlbumAdapter(Activity activity, List<ImageItem> items, Handler handler, int max) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        this.max = max;
    }

    public void setTextCallback(OnCountChangedListener textCallback) {
        this.textCallback = textCallback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_photo_album, parent, false);
        final ImageItem item = items.get(position);
        ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView check = (ImageView) view.findViewById(R.id.iv_check);
        // The recycled view is tagged with the path it now shows. A load that finishes late for an
        // item this view showed earlier then fails the tag check in the callback and does not
        // paint the wrong picture.
        photo.setTag(item.imagePath);
        imageCache.loadImage(photo, item.thumbnailPath, item.imagePath, new ImageCache.ImageLoadCallback() {
            @Override
            public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... args) {
                if (bitmap != null && item.imagePath.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        check.setImageResource(item.isSelected ? R.drawable.personal_photo_checked : R.drawable.personal_photo_unchecked);
        // The listener is replaced on every bind, so a recycled cell always toggles the item it
        // currently shows.
        view.findViewById(R.id.fl_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return view;
    }

    private void toggle(ImageItem item) {
        // Only new picks are limited, and dropping a picked item always passes. With max 9 and
        // nine already picked, a tenth tap sends message 0 and changes nothing.
        if (!item.isSelected && selectedPaths.size() >= max) {
            handler.sendEmptyMessage(0);
            return;
        }
        item.isSelected = !item.isSelected;
        if (item.isSelected) {
            selectedPaths.put(item.imageId, item.imagePath);
        } else {
            selectedPaths.remove(item.imageId);
        }
        // The check marks are redrawn from isSelected before the listener hears the new count.
        notifyDataSetChanged();
        if (textCallback != null) {
            textCallback.onCountChanged(selectedPaths.size());
        }
    }
}

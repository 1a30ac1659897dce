/*
 * Full-screen popup that shows a cabinet list through the adapter it is given, over a transparent
 * background with the popStyles animation. Touches on the content view go to CabIdTouchListener,
 * which dismisses the popup when a finger lifts below the ll_popLayout block.
 */
package com.drasavia.courier.deliveryRecord.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasavia.courier.R;
import com.drasavia.courier.deliveryRecord.entity.Cabinet;

import java.util.List;

public class CabIdPopwindow extends PopupWindow
{
    private Context context;
    private ListView lv_cabId;
    private LayoutInflater mInflater;
    private List<Cabinet.CabinetInfo> cabList = null;
    View conentView;

    public CabIdPopwindow(Context context, List<Cabinet.CabinetInfo> list, BaseAdapter adapter)
    {

        this.context = context;
        this.cabList = list;
        mInflater = LayoutInflater.from(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.record_filter_level2_pop, null);

        lv_cabId = (ListView) conentView.findViewById(R.id.lv_cabId);
        // The adapter supplies the rows; the list passed in is only stored.
        lv_cabId.setAdapter(adapter);

        setContentView(conentView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        // At full-screen size, taps around the list still land inside the window, so dismissing it
        // is left to the touch listener.
        setOutsideTouchable(true);
        update();

        // Fully transparent, so the screen under the popup stays visible around the list.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setAnimationStyle(R.style.popStyles);
        setBackgroundDrawable(dw);

        conentView.setOnTouchListener(new CabIdTouchListener(this));
    }
}

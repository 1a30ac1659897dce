/*
 * Shows one equal-width text tab per cell type. Every change (new cells, selection, mode) rebuilds
 * the whole row through render, which reads the list, the selected index and the payment mode. The
 * selection is a plain index into cells. A click sets it, re-renders and then reports the position
 * to the listener, while setCellInfo may preset it. The getters check the index against the list,
 * so a stale or -1 index reads as no selection.
 */
package com.drasavia.courier.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.util.DensityUtil;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.common.view.TabSelectWidget;
import com.drasavia.courier.delivery.entity.CabinetCellInfoBean;

import java.util.List;

/**
 * Row of the cabinet's cell types, each with its idle count and the fee the payment mode charges;
 * at most one type is chosen (-1 for none), and a type with no idle cell can't be chosen.
 */
public class CabinetCellInfoView extends LinearLayout {

    /** The payment method of the chosen tab: 0 free, 1 paid by the courier, 2 paid by the user. */
    public enum CABINET_MODE {
        FREE, COURIER_PAY, USER_PAY;

        /**
         * Any value other than 1 or 2, unknown ones included, maps to FREE.
         */
        public static CABINET_MODE valueOf(int paymentMethod) {
            return paymentMethod == 1 ? COURIER_PAY : paymentMethod == 2 ? USER_PAY : FREE;
        }
    }

    private List<CabinetCellInfoBean> cells;
    private TabSelectWidget.OnTabSelectedListener listener;
    /**
     * An index into cells, not a cell type; -1 or any index outside the list means nothing is
     * chosen.
     */
    private int selected = -1;
    private CABINET_MODE mode = CABINET_MODE.FREE;

    public CabinetCellInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCellInfo(List<CabinetCellInfoBean> cellList, TabSelectWidget.OnTabSelectedListener l) {
        setCellInfo(cellList, l, -1);
    }

    public void setCellInfo(List<CabinetCellInfoBean> cellList, TabSelectWidget.OnTabSelectedListener l, Integer index) {
        cells = cellList;
        listener = l;
        // A preset index is taken as is, even one pointing at a type with no idle cell, and the
        // getters then return that cell.
        selected = index == null ? -1 : index;
        render();
    }

    public void setMode(CABINET_MODE mode) {
        this.mode = mode;
        render();
    }

    public int getSelectCabinetCellPosition() {
        // The position is reported only when it lies inside the current list: with 3 cells and
        // selected 5 this gives -1.
        return getSelectCabinetCell() == null ? -1 : selected;
    }

    public CabinetCellInfoBean getSelectCabinetCell() {
        return cells != null && selected >= 0 && selected < cells.size() ? cells.get(selected) : null;
    }

    private void render() {
        // Views are rebuilt from scratch each time, so each click listener captures the position
        // in the current list.
        removeAllViews();
        for (int i = 0; cells != null && i < cells.size(); i++) {
            CabinetCellInfoBean cell = cells.get(i);
            TextView cellView = new TextView(getContext());
            cellView.setGravity(Gravity.CENTER);
            cellView.setMinimumHeight(DensityUtil.dpToPx(getContext(), 60));
            cellView.setText(getContext().getString(R.string.delivery_cell_info, typeName(cell.type), cell.idle_count, feeText(cell)));
            final int position = i;
            // A type without an idle cell stays grey and takes no click.
            if (cell.idle_count > 0) {
                cellView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = position;
                        // Re-rendered before the listener runs, so the listener already sees the
                        // new highlight, and getSelectCabinetCell returns this cell.
                        render();
                        if (listener != null) {
                            listener.onTabSelected(position);
                        }
                    }
                });
            }
            // The chosen tab is white on green; the others are black on transparent, or grey when
            // no cell of that type is idle.
            cellView.setBackgroundResource(i == selected ? R.color.button_green : R.color.transparent);
            cellView.setTextColor(getResources().getColor(i == selected ? R.color.white
                    : cell.idle_count > 0 ? R.color.txt_color_black : R.color.txt_color_gray));
            // Width 0 with weight 1 splits the row evenly among the types.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            addView(cellView, lp);
        }
    }

    private String typeName(int type) {
        switch (type) {
            case CabinetCellInfoBean.BIG_CELL:
                return getContext().getString(R.string.delivery_big_cell);
            case CabinetCellInfoBean.MIDDLE_CELL:
                return getContext().getString(R.string.delivery_middle_cell);
            case CabinetCellInfoBean.SMALL_CELL:
                return getContext().getString(R.string.delivery_small_cell);
            default:
                // Any type that is not big, middle or small is shown as super small.
                return getContext().getString(R.string.delivery_super_small_cell);
        }
    }

    private String feeText(CabinetCellInfoBean cell) {
        if (mode == CABINET_MODE.COURIER_PAY) {
            // Fees are held in cents and shown in yuan through MoneyUtil.
            return getContext().getString(R.string.money_holder, MoneyUtil.formatCentsAsYuan(cell.use_fee));
        } else if (mode == CABINET_MODE.USER_PAY) {
            return getContext().getString(R.string.money_holder,
                    MoneyUtil.formatCentsAsYuan(cell.user_use_fee == null ? 0 : cell.user_use_fee));
        }
        return getContext().getString(R.string.delivery_cell_free);
    }
}

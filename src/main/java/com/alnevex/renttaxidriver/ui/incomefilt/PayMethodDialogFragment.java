/*
 * Shows a full-width dialog anchored to the bottom that lists three pay options and reports which
 * one the user taps. createContentView inflates the list and fills a PayMethodAdapter with the
 * options, marking the row at selectedPayType. The adapter ignores taps on the marked row. A tap
 * on any other row passes that row's index through PayTypeSelectListener and closes the dialog.
 * The index stays in selectedPayType until a later tap or showWithSelection replaces it, and
 * tapping the subtitle only closes the dialog.
 */
package com.alnevex.renttaxidriver.ui.incomefilt;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.FragmentPayMethodBinding;
import com.alnevex.renttaxidriver.databinding.ItemPayMethodBinding;
import com.alnevex.renttaxidriver.util.AppTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：付款方式对话框
 */
public class PayMethodDialogFragment extends DialogFragment {
    // views require
    private FragmentPayMethodBinding payMethodBinding;
    private PayMethodAdapter payMethodAdapter;
    private PayTypeSelectListener payTypeSelectListener;
    /**
     * Zero-based index into the list from buildPayMethods, where 0 is its first entry.
     */
    private int selectedPayType = 0;

    /**
     * returns the instance for the page
     */
    public static PayMethodDialogFragment newInstance() {
        return new PayMethodDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getContext());
    }

    /**
     * create the dialog for the class
     *
     * @param context current visible activity
     */
    private AlertDialog createDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialogFragment)
                .setCancelable(true).setView(createContentView(context)).create();
        dialog.setCanceledOnTouchOutside(true);
        // createContentView runs twice here, once for setView and once for setContentView. Each
        // call replaces payMethodBinding and payMethodAdapter, so those fields refer to the view
        // set by setContentView.
        dialog.setContentView(createContentView(context));
        // The window is anchored to the bottom, as wide as the screen and only as tall as its
        // content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        int screenWidth = AppTool.getScreenWidth(context);
        dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialogFragment_Animation);
        return dialog;
    }

    /**
     * create the content view for alert dialog
     *
     * @param context current alive activity
     */
    private View createContentView(Context context) {
        payMethodBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_pay_method, null, false);
        payMethodAdapter = new PayMethodAdapter(payMethodBinding.lvPayMethods, getActivity());
        payMethodAdapter.setItems(buildPayMethods());
        payMethodAdapter.setSelectedPosition(selectedPayType);
        // Called only when a row other than the marked one is tapped; the listener receives the
        // row index, not the label.
        payMethodAdapter.setItemClickListener(new PayMethodAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String method, int position) {
                selectedPayType = position;
                if (payTypeSelectListener != null) {
                    payTypeSelectListener.onPayTypeSelected(selectedPayType);
                }
                dismiss();
            }
        });
        payMethodBinding.tvSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return payMethodBinding.getRoot();
    }

    /**
     * show the dialog
     *
     * @param manager           the fragmentManager to show the dialog
     * @param tag               tag to distinguish the dialogs
     * @param selectedPayMethod selected position to set the page
     */
    public void showWithSelection(FragmentManager manager, String tag, int selectedPayMethod) {
        // show only commits a fragment transaction, so onCreateDialog, which reads
        // selectedPayType, runs after the assignment below, and the new selection still takes
        // effect.
        show(manager, tag);
        this.selectedPayType = selectedPayMethod;
    }

    /**
     * set the listener for {@link PayTypeSelectListener#onPayTypeSelected}
     */
    public void setPayTypeSelectListener(PayTypeSelectListener listener) {
        this.payTypeSelectListener = listener;
    }

    /**
     * The list order fixes the indices reported to PayTypeSelectListener: 0, 1 and 2 for the three
     * entries.
     */
    private List<String> buildPayMethods() {
        List<String> result = new ArrayList<>();
        result.add("全部");
        result.add("现金支付");
        result.add("非现金支付");
        return result;
    }

    /**
     * listener for success pay type selection
     */
    public interface PayTypeSelectListener {

        /**
         * invoke when the type has been selected
         *
         * @param type selected type,currently be the position selected in this page
         */
        void onPayTypeSelected(int type);
    }

    /**
     * adapter for render the pay type for user to select
     */
    public static class PayMethodAdapter extends BaseGciAdapter<String, Object> {
        private int selectedPosition = 0;
        private ItemClickListener itemClickListener;

        public PayMethodAdapter(GridView gv, Context ctx) {
            super(gv, ctx);
        }

        public PayMethodAdapter(ListView lv, Context ctx) {
            super(lv, ctx);
        }

        public PayMethodAdapter(PullToRefreshListView lv, Context ctx) {
            super(lv, ctx);
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent, Context context, String item) {
            ItemPayMethodBinding binding;
            // A recycled row view already carries its binding, so it is reused instead of
            // inflating a new row.
            if (convertView == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_pay_method, null, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }
            binding.contentText.setText(item);
            // The marked row gets the app color and a visible titleText. Other rows get grey text
            // and an invisible titleText that still keeps its space, so the rows stay aligned.
            binding.contentText.setTextColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.appColor) : Color.rgb(98, 98, 98));
            binding.titleText.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the marked row does nothing. Any other tap moves the mark, redraws
                    // all rows and then notifies the listener.
                    if (position == selectedPosition) {
                        return;
                    }
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, position);
                    }
                }
            });
            return binding.getRoot();
        }

        /**
         * Any index is accepted, and one outside the list leaves no row marked.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            this.notifyDataSetChanged();
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Left empty; row taps go through the listener set in createItemView instead.
         */
        @Override
        protected void onItemClick(String item, int position, View convertView) {
        }

        @Override
        public boolean isItemMatch(String item, Object searchKey) {
            return false;
        }

        public interface ItemClickListener {
            /**
             * invoke when item clicked and the position has changed
             */
            void onItemClick(String item, int position);
        }
    }

}

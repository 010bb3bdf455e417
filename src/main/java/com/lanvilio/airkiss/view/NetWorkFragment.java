/*
 * Shows the saved Wi-Fi networks, read from shared preferences through WiFiModelUtils, as a list
 * with an empty state, a popup menu, guide overlays and an edit mode for picking several networks
 * at once. Row clicks travel from the inner adapter back to this fragment through
 * OnItemClickListener. A tap toggles a row's selection in edit mode, and a long-click opens a
 * send/delete/detail dialog otherwise. Edit mode is held in the isEditStatus flag, which this file
 * changes only through WiFiListAdapter.setEditMode; that call also updates the title bar and the
 * activity's tabs, then rebinds the rows. Sending writes the chosen models to a file before
 * navigating to hotspot creation, and returning from the add or detail screens reloads the list.
 */
package com.lanvilio.airkiss.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.model.ApManager;
import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.utils.Navigator;
import com.lanvilio.airkiss.utils.OnItemClickListener;
import com.lanvilio.airkiss.utils.WiFiModelUtils;
import com.lanvilio.airkiss.widget.YDialog;
import com.lanvilio.airkiss.widget.YListDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NetWorkFragment extends Fragment implements OnItemClickListener, View.OnClickListener {
    private static final String TAG = "NetWorkFragment";

    private Button mBtnAddWifi;
    private RecyclerView mRecycleView;
    private Group mEmptyGroup;
    private Group mWifiGrop;
    private TextView mTvAddedNet;
    private ImageView mBtnMore;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private TextView mTvNum;
    private View mPopupMenuPoint;
    public static final int REQUEST_PERMISSION = 1001;
    /**
     * Read by onItemClick, onItemLongClick and onBindViewHolder. When true, rows show checkboxes,
     * taps toggle selection and the long-click dialog is suppressed.
     */
    public boolean isEditStatus;
    private WiFiListAdapter mWiFiListAdapter;
    /**
     * Both request codes lead onActivityResult to reload the list from preferences.
     */
    private static final int ADD_WIFI = 1002;
    private static final int WIFI_INFO = 1003;
    /**
     * Kept in fields so each highlight's click handler can remove its own overlay after it
     * navigates away.
     */
    private Controller mainGuide;
    private Controller itemController;

    public static NetWorkFragment newInstance() {
        NetWorkFragment fragment = new NetWorkFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_internet, container, false);
        // initView must run first because initEvent wires listeners onto the views it finds.
        // initView also calls updateUi and showGuideView before the adapter exists.
        initView(root);
        initEvent();
        initData();
        return root;
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.net_menu, popupMenu.getMenu());
        // Icons have to be forced on before show(), or the menu opens without them.
        setIconVisiable(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_add_network:
                        Intent intent = new Intent(getActivity(), EditWiFiInfoActivity.class);
                        startActivityForResult(intent, ADD_WIFI);
                        break;
                    // This item does not create a hotspot directly. It enters edit mode so
                    // networks can be picked, and the confirm button then writes them and
                    // navigates.
                    case R.id.item_create_hot_spot:
                        mWiFiListAdapter.setEditMode(true);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Reaches PopupMenu's private mPopup field by reflection and asks its MenuPopupHelper to show
     * item icons. If the field is missing or inaccessible, the stack trace is printed and the menu
     * still opens without icons.
     */
    private void setIconVisiable(PopupMenu popupMenu) {

        try {
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper mHelper = (MenuPopupHelper) field.get(popupMenu);
            mHelper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    private void initEvent() {
        // The adapter keeps the list instance it is given. Selection flags are set on these same
        // objects, and getSelectedWiFiModel reads them back through getData.
        mWiFiListAdapter = new WiFiListAdapter(getActivity(), WiFiModelUtils.getDataFromSp(getActivity()));
        mRecycleView.setAdapter(mWiFiListAdapter);
        mWiFiListAdapter.setOnItemClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnAddWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditWiFiInfoActivity.class);
                startActivityForResult(intent, ADD_WIFI);
            }
        });
        mTvCancle.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Entering edit mode resets the counter text to 0 selected and disables the confirm button
     * until an item click selects something. Leaving it clears every selected flag, so a later
     * edit session starts empty.
     */
    public void updateEditView(boolean isEdit) {
        if (isEdit) {
            setTextDisable();
            mTvNum.setText(String.format(getString(R.string.selected_num), 0));
            mTvNum.setVisibility(View.VISIBLE);
            // The more button is hidden so the popup menu cannot be opened while networks are
            // being picked.
            mBtnMore.setVisibility(View.GONE);
            mTvCancle.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.VISIBLE);
        } else {
            // Only the flags are reset here. The rows redraw through the notifyDataSetChanged call
            // in setEditMode, which is the caller.
            mWiFiListAdapter.clearAll();
            mTvNum.setVisibility(View.GONE);
            mBtnMore.setVisibility(View.VISIBLE);
            mTvCancle.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                showPopupMenu(mPopupMenuPoint);
                break;
            case R.id.tv_title_left:
                // Cancel leaves edit mode without writing anything, so the picked rows are
                // unchecked again.
                mWiFiListAdapter.setEditMode(false);
                break;
            case R.id.tv_title_right:
                try {
                    // The selected models must be collected before setEditMode(false), because
                    // leaving edit mode clears the very flags this filter reads. If anything
                    // throws, the trace is printed and edit mode stays on.
                    List<WiFiModel> wiFiModelList = getSelectedWiFiModel();
                    WiFiModelUtils.writeWiFiModelsToFile(getActivity(), wiFiModelList);
                    mWiFiListAdapter.setEditMode(false);
                    Navigator.naviToCreateHotSpot(getActivity(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Filters the adapter's list by isSelected and keeps list order. For example, with three
     * networks and rows 0 and 2 checked, it returns those two models in that order.
     */
    public List<WiFiModel> getSelectedWiFiModel() {
        List<WiFiModel> wiFiModelList = new ArrayList<>();
        for (WiFiModel wiFiModel : mWiFiListAdapter.getData()) {
            if (wiFiModel.isSelected()) {
                wiFiModelList.add(wiFiModel);
            }
        }
        return wiFiModelList;
    }

    private void initView(View root) {
        mBtnAddWifi = root.findViewById(R.id.btn_add_wifi);
        mRecycleView = root.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmptyGroup = root.findViewById(R.id.group_empty_wifi);
        mWifiGrop = root.findViewById(R.id.group_wifi_list);
        mTvAddedNet = root.findViewById(R.id.tv_added_net);
        mBtnMore = root.findViewById(R.id.iv_more);
        mTvCancle = root.findViewById(R.id.tv_title_left);
        mTvConfirm = root.findViewById(R.id.tv_title_right);
        mTvNum = root.findViewById(R.id.tv_selected_num);
        mPopupMenuPoint = root.findViewById(R.id.view_popup_menu_point);
        // Chooses between the empty-state group and the list group from the stored data. It runs
        // again after add or detail results and after a deletion.
        updateUi();
        showGuideView();
    }

    private void updateUi() {
        List<WiFiModel> wiFiModels = WiFiModelUtils.getDataFromSp(getActivity());
        // A null result and an empty list both count as having no networks. The more button is
        // hidden with the list group in that case.
        if (wiFiModels == null || wiFiModels.isEmpty()) {
            mEmptyGroup.setVisibility(View.VISIBLE);
            mWifiGrop.setVisibility(View.GONE);
            mBtnMore.setVisibility(View.GONE);
        } else {
            mBtnMore.setVisibility(View.VISIBLE);
            mWifiGrop.setVisibility(View.VISIBLE);
            mEmptyGroup.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_PERMISSION is handled. A single entry in grantResults that is not
        // PERMISSION_GRANTED makes it return without opening the access point.
        if (requestCode == REQUEST_PERMISSION) {
            boolean result = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            if (!result) {
                return;
            }
            ApManager.getInstance(getActivity()).openAp();
            startActivity(new Intent(getContext(), CreateHotSpotActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded whatever the result code, so a cancelled editor simply redraws the
        // same data.
        switch (requestCode) {
            case ADD_WIFI:
            case WIFI_INFO: {
                List<WiFiModel> list = WiFiModelUtils.getDataFromSp(getActivity());
                updateUi();
                // setData swaps in a freshly read list, so selection flags on the previous objects
                // no longer affect anything.
                mWiFiListAdapter.setData(list);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        List<WiFiModel> wiFiModelList = mWiFiListAdapter.getData();
        if (isEditStatus && wiFiModelList != null) {
            WiFiModel wiFiModel = wiFiModelList.get(position);
            wiFiModel.setSelected(!wiFiModel.isSelected());
            mWiFiListAdapter.notifyItemChanged(position);
            int total = WiFiModelUtils.getSelectedNum(wiFiModelList);
            if (total > 0) {
                setTextEnable();
            } else {
                setTextDisable();
            }
            mTvNum.setText(String.format(getString(R.string.selected_num), total));
        }
    }

    /**
     * The long-click menu is offered only outside edit mode. Its send option writes the pressed
     * network to the file, as the row's hotspot icon does, before navigating.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        if (!isEditStatus) {
            final YListDialog yListDialog = new YListDialog(getActivity());
            yListDialog.create();
            yListDialog.setSendOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yListDialog.dismiss();
                    // The position was captured when the dialog opened, and only that one model is
                    // written before navigating.
                    WiFiModelUtils.writeWiFiModelToFile(getActivity(), mWiFiListAdapter.getData().get(position));
                    Navigator.naviToCreateHotSpot(getActivity(), NetWorkFragment.this);
                }
            });
            yListDialog.setDelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yListDialog.dismiss();
                    showConfirmDialog(position);
                }
            });
            yListDialog.setDetailOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yListDialog.dismiss();
                    // The detail screen is given the row index rather than the model. The
                    // WIFI_INFO request code makes the list reload on return.
                    Intent intent = WifiInfoDetailActivity.getCallIntent(getActivity(), position);
                    startActivityForResult(intent, WIFI_INFO);
                }
            });
            yListDialog.show();
        }
    }

    /**
     * Full opacity marks confirm as usable. setTextDisable pairs the disabled state with 0.3 alpha
     * so it looks greyed out.
     */
    private void setTextEnable() {
        mTvConfirm.setEnabled(true);
        mTvConfirm.setAlpha(1.0f);
    }

    private void setTextDisable() {
        mTvConfirm.setEnabled(false);
        mTvConfirm.setAlpha(0.3f);
    }

    /**
     * An inner, non-static class, so it can read isEditStatus and call the fragment's
     * updateEditView, updateTablayout and startActivityForResult. Each click handler finds its row
     * from the position stored in the item view's tag.
     */
    private class WiFiListAdapter extends RecyclerView.Adapter<WiFiListHolder> implements View.OnClickListener,
            View.OnLongClickListener {
        private List<WiFiModel> data;
        private Activity context;
        private OnItemClickListener mOnItemClickListener;

        public WiFiListAdapter(Activity context, List<WiFiModel> members) {
            this.context = context;
            data = members;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The tag holds the position at bind time. It stays correct after a removal only
                // because showConfirmDialog rebinds the rows that follow.
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(v, (Integer) v.getTag());
            }
            // Returning true consumes the long press, so no ordinary click is delivered as well.
            return true;
        }

        public List<WiFiModel> getData() {
            return data;
        }

        public void setData(List<WiFiModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * The caller must refresh the rows itself, because this method changes the data without
         * notifying the adapter.
         */
        public void clearAll() {
            if (data != null) {
                for (WiFiModel wiFiModel : data) {
                    wiFiModel.setSelected(false);
                }
            }
        }

        /**
         * The flag is set first so that updateEditView and the rows rebound by
         * notifyDataSetChanged all see the new mode.
         */
        public void setEditMode(boolean mode) {
            isEditStatus = mode;
            updateEditView(mode);
            updateTablayout(mode);
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @NonNull
        @Override
        public WiFiListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The click listener is attached once per created view, while the long-click listener
            // is set again on every bind.
            View view = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
            view.setOnClickListener(this);
            return new WiFiListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WiFiListHolder holder, final int position) {
            final WiFiModel wiFiModel = data.get(position);
            holder.itemView.setTag(position);
            holder.itemView.setOnLongClickListener(this);

            if (!TextUtils.isEmpty(wiFiModel.getSsid())) {
                holder.tvWifiName.setText(wiFiModel.getSsid());
            }

            // Sends only this row's network, wrapped in a one-item list, exactly like confirming
            // an edit-mode selection of a single row.
            holder.ivHotspot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<WiFiModel> wiFiModels = new ArrayList<>();
                    wiFiModels.add(wiFiModel);
                    WiFiModelUtils.writeWiFiModelsToFile(context, wiFiModels);
                    Navigator.naviToCreateHotSpot(context, NetWorkFragment.this);
                }
            });

            holder.ivDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WifiInfoDetailActivity.getCallIntent(context, position);
                    startActivityForResult(intent, WIFI_INFO);
                }
            });
            // Normal mode shows the hotspot and detail controls (mGroup), and edit mode swaps them
            // for the checkbox, which is set from the model's flag.
            if (!isEditStatus) {
                holder.mCheckboxGroup.setVisibility(View.GONE);
                holder.mGroup.setVisibility(View.VISIBLE);
            } else {
                holder.mGroup.setVisibility(View.GONE);
                holder.mCheckboxGroup.setVisibility(View.VISIBLE);
                if (wiFiModel.isSelected()) {
                    holder.mCheckBox.setChecked(true);
                } else {
                    holder.mCheckBox.setChecked(false);
                }
            }
            // The item guide is anchored to the hotspot icon of whichever view is bound to row 0,
            // and it is set up again on every such bind.
            if (position == 0) {
                initGuider(holder.ivHotspot, wiFiModel);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView stays empty.
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Caches the row's views. mGroup holds the normal-mode controls and mCheckboxGroup holds the
     * edit-mode checkbox.
     */
    private class WiFiListHolder extends RecyclerView.ViewHolder {
        private final TextView tvWifiName;
        private final ImageView ivDetail;
        private final ImageView ivHotspot;
        private final CheckBox mCheckBox;
        private final Group mGroup;
        private final Group mCheckboxGroup;

        public WiFiListHolder(@NonNull View itemView) {
            super(itemView);
            tvWifiName = itemView.findViewById(R.id.tv_wifi_name);
            ivDetail = itemView.findViewById(R.id.iv_wifi_detail);
            ivHotspot = itemView.findViewById(R.id.iv_hotspot);
            mCheckBox = itemView.findViewById(R.id.cb_select);
            mGroup = itemView.findViewById(R.id.group_wifi);
            mCheckboxGroup = itemView.findViewById(R.id.group_checkbox);
        }
    }

    /**
     * Highlights the add-Wi-Fi button. Clicking the highlight opens the editor with ADD_WIFI, just
     * as the button does, and then removes this overlay through mainGuide.
     */
    public void showGuideView() {
        GuidePage guidePage = GuidePage.newInstance();
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EditWiFiInfoActivity.class);
                        startActivityForResult(intent, ADD_WIFI);
                        mainGuide.remove();
                    }
                })
                .build();

        guidePage.addHighLightWithOptions(mBtnAddWifi, HighLight.Shape.ROUND_RECTANGLE, 12, 0, options)
                .setLayoutRes(R.layout.view_main_guide_layout, R.id.iv_close);

        mainGuide = NewbieGuide.with(this)
                .setLabel("main_guide")
                .addGuidePage(guidePage)
                .show();
    }

    /**
     * Hides the activity's tabs during edit mode and shows them again when it ends. It does
     * nothing when there is no TabLayout.
     */
    private void updateTablayout(boolean mode) {
        TabLayout tabLayout = getTabLayout();
        if (tabLayout != null) {
            tabLayout.setVisibility(mode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns null when the fragment is hosted by anything other than MainActivity.
     */
    private TabLayout getTabLayout() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).mTabLayout;
        }
        return null;
    }

    /**
     * Puts a circular highlight on the given view. Its click sends the given network the same way
     * the row's hotspot icon does, then removes the overlay through itemController.
     */
    public void initGuider(View view, final WiFiModel wiFiModel) {
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<WiFiModel> wiFiModels = new ArrayList<>();
                        wiFiModels.add(wiFiModel);
                        WiFiModelUtils.writeWiFiModelsToFile(getContext(), wiFiModels);
                        Navigator.naviToCreateHotSpot(getActivity(), NetWorkFragment.this);
                        itemController.remove();
                    }
                })
                .build();
        itemController = NewbieGuide.with(getActivity())
                .setLabel("recycle_view_guide")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(view, HighLight.Shape.CIRCLE, options)
                        .setLayoutRes(R.layout.view_guide_layout)
                )
                .show();
    }

    private void showConfirmDialog(final int position) {
        final YDialog dialog = new YDialog(getActivity());
        dialog.create();
        dialog.setContentText(getString(R.string.del_dialog_wifi_detail_prompt));
        dialog.setConfrimListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The stored entry is deleted by index first, then the same index is removed from
                // the adapter's list so the two stay aligned.
                WiFiModelUtils.delWiFiModel(getActivity(), position);
                mWiFiListAdapter.getData().remove(position);
                mWiFiListAdapter.notifyItemRemoved(position);
                // rebind the following rows so their position tags match the shifted data
                mWiFiListAdapter.notifyItemRangeChanged(position, mWiFiListAdapter.getItemCount() - position);
                // updateUi re-reads preferences, so deleting the last network switches to the
                // empty state.
                updateUi();
            }
        });
        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

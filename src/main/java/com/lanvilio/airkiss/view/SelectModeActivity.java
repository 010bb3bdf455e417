/*
 * Lists either the secure modes or the cipher types allowed for the current secure mode, depending
 * on the int extra, and marks one row as chosen. mSelectPosition is shared between the click
 * listener and the adapter's binding, so a tap moves the mark and redraws all rows. getData
 * rebuilds the list from SecureMode or CiphoerType every time it is called. Both the toolbar back
 * button and system back go through setResult, which finishes with result code 1 and puts the
 * chosen string in the intent when the index fits the list.
 */
package com.lanvilio.airkiss.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.base.CompatStatusBarActivity;
import com.lanvilio.airkiss.base.YApplication;
import com.lanvilio.airkiss.model.CiphoerType;
import com.lanvilio.airkiss.model.SecureMode;

import java.util.List;

/**
 * Single-choice list. SecureMode.type lists secure modes; any other type lists cipher types for
 * the currently selected secure mode. The chosen string is returned only when the screen is left.
 */
public class SelectModeActivity extends CompatStatusBarActivity {
    public static final String TYPE = "type";
    public static final String SELECT_RESULT = "result";
    private RecyclerView mRecycleView;
    private ImageButton mBtnBack;
    private TextView mTitle;
    private int mType;
    private int mSelectPosition;

    /**
     * Builds the intent against the application object, so a caller needs no Context. Start it for
     * a result to receive the SELECT_RESULT string.
     */
    public static Intent getCallIntent(int type){
        Intent intent = new Intent();
        intent.putExtra(TYPE,type);
        intent.setClass(YApplication.mApplication, SelectModeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mode);
        if(getIntent() != null){
            // When the extra is absent, the type defaults to 0.
            mType = getIntent().getIntExtra(TYPE, 0);
        }
        initView();
        initEvent();
    }

    private void initView() {
        mRecycleView = findViewById(R.id.recycle_view);
        mBtnBack = findViewById(R.id.btn_back);
        mTitle = findViewById(R.id.tv_title);
    }

    private void initEvent() {
        final List<String> data = getData();
        // Preselects the current value. If it is not in the list (index -1), or the type is
        // neither SecureMode.type nor CiphoerType.type, row 0 is selected.
        if(mType == SecureMode.type){
            mSelectPosition = data.indexOf(SecureMode.selectdMode.getName());
        }else if(mType == CiphoerType.type){
            mSelectPosition = data.indexOf(CiphoerType.ciphoerType.getName());
        }
        if(mSelectPosition < 0){
            mSelectPosition = 0;
        }
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        final SelectAdapter selectAdapter = new SelectAdapter(this, data);
        mRecycleView.setAdapter(selectAdapter);
        // A tap only moves the mark. Every row is rebound so the previous mark clears, and nothing
        // is returned until the screen is left.
        selectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectPosition = position;
                selectAdapter.notifyDataSetChanged();
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
            }
        });
        mTitle.setText(title());

    }

    private void setResult() {
        Intent intent = new Intent();
        // The extra is added only for a non-empty list whose size exceeds the index. Otherwise the
        // intent carries no string, but result code 1 is still sent.
        if(getData() != null && !getData().isEmpty() && getData().size() > mSelectPosition){
            intent.putExtra(SELECT_RESULT,getData().get(mSelectPosition));
        }
        setResult(1,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult();
    }

    public String title(){
       return mType == SecureMode.type ? "Secure Mode" : "Ciphoer Type";
    }

    /**
     * The cipher list depends on SecureMode.selectdMode at the moment of the call, so it follows
     * whatever secure mode is current.
     */
    public List<String> getData(){
        return mType == SecureMode.type ? SecureMode.getModeList() : CiphoerType.getCiphoerType(SecureMode.selectdMode);
    }


    private class SelectAdapter extends RecyclerView.Adapter<SelectViewHolder> implements View.OnClickListener {
        private List<String> data;
        private Context context;
        private OnItemClickListener mOnItemClickListener;

        public SelectAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select, parent, false);
            view.setOnClickListener(this);
            return new SelectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
            holder.itemView.setTag(position);
            String itemData = data.get(position);
            if(holder.tvName != null){
                holder.tvName.setText(itemData);
            }
            // Only the row whose index equals mSelectPosition shows the check icon; every other
            // row hides it.
            if(mSelectPosition == position){
                holder.ibChoosed.setVisibility(View.VISIBLE);
            }else {
                holder.ibChoosed.setVisibility(View.GONE);
            }
        }



        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    private static class SelectViewHolder  extends RecyclerView.ViewHolder{
        TextView tvName;
        private final ImageButton ibChoosed;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ibChoosed = itemView.findViewById(R.id.ib_choosed);
        }
    }


    /**
     * A local click-only listener interface, used by SelectAdapter, with no long-click callback.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);

    }
}

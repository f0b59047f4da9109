/*
 * Builds a user card on a BaseDialog whose views are looked up once in initViews. Every chained
 * setter writes straight into those fields, so initViews must have run before any setter is
 * called. Each setter returns the dialog for chaining and either fills its view or hides it when
 * the input is out of range. setRoles picks the moderation button labels and visibility from two
 * codes. setAnchors fills a horizontal RecyclerView, and each avatar tap in it is forwarded to the
 * listener given by setAnchorClickListener.
 */
package com.vellavik.dwzb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Constant;
import com.common.util.IDHelper;
import com.jalbetec.live.R;
import com.vellavik.dwzb.bean.Anchor;
import com.vellavik.dwzb.bean.AnchorObj;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.view.CircleImageView;

import java.util.List;

/**
 * 用户卡片弹窗
 */
public class UserCardDialog extends BaseDialog {

    private View reportButton;
    private View closeView;
    private CircleImageView avatarView;
    private TextView nameText;
    private ImageView rankImg;
    private View intimacyLayout;
    private TextView intimacyRankText;
    private TextView intimacyNameText;
    private ImageView roomAdminImg;
    private ImageView guardImg;
    private ImageView nobleImg;
    private ImageView anchorImg;
    private TextView roomIdText;
    private TextView anchorTitleText;
    private View anchorListLayout;
    private RecyclerView anchorList;
    private View funLyLine;
    private View funLayout;
    /**
     * These are public so callers can pass them to setClickListener. setRoles sets their labels
     * and decides which of them become visible.
     */
    public TextView tfButton;
    public TextView jyButton;
    public TextView sfButton;
    public TextView sgButton;


    /**
     * This field is read when an avatar is tapped, not when the adapter is built, so setting it
     * after setAnchors still takes effect.
     */
    private View.OnClickListener anchorClickListener;


    public UserCardDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_group_user;
    }

    @Override
    public void initViews() {
        reportButton = findView(R.id.report);
        closeView = findView(R.id.close);
        avatarView = (CircleImageView) findView(R.id.avatar);
        nameText = (TextView) findView(R.id.name);
        rankImg = (ImageView) findView(R.id.rank);
        intimacyLayout = findView(R.id.intimacy_layout);
        intimacyRankText = (TextView) findView(R.id.intimacy_rank);
        intimacyNameText = (TextView) findView(R.id.intimacy_name);
        roomAdminImg = (ImageView) findView(R.id.roomadmin);
        guardImg = (ImageView) findView(R.id.guard);
        nobleImg = (ImageView) findView(R.id.noble);
        anchorImg = (ImageView) findView(R.id.anchor);
        roomIdText = (TextView) findView(R.id.roomid);
        anchorTitleText = (TextView) findView(R.id.anchor_title);
        anchorListLayout = findView(R.id.anchor_list_layout);
        anchorList = (RecyclerView) findView(R.id.anchor_list);
        funLyLine = findView(R.id.fun_ly_line);
        funLayout = findView(R.id.fun_ly);
        tfButton = (TextView) findView(R.id.tf_btn);
        jyButton = (TextView) findView(R.id.jy_btn);
        sfButton = (TextView) findView(R.id.sf_btn);
        sgButton = (TextView) findView(R.id.sg_btn);
        // 设置头像样式
        avatarView.setBorderColor(Color.parseColor("#fe4a89"));
        avatarView.setBorderWidth(2);
        // The anchor list scrolls sideways and is not reversed.
        anchorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public UserCardDialog setName(String name){
        this.nameText.setText(name);
        return this;
    }

    public UserCardDialog setRoomId(String roomId){
        this.roomIdText.setText(roomId);
        return this;
    }

    public UserCardDialog setRank(int rank){
        // Only ranks 2 to 60 are shown, e.g. rank 5 loads the drawable named "rank5". Ranks 1, 0,
        // negative values and 61 or more hide the image.
        if(rank > 1 && rank <= 60){
            rankImg.setImageResource(IDHelper.getDrawable(getContext(), ("rank" + rank)));
            rankImg.setVisibility(View.VISIBLE);
        }else{
            rankImg.setVisibility(View.GONE);
        }
        return this;
    }

    public UserCardDialog setIntimacy(int rank, String name){
        // Levels 1 to 50 show the layout. A null or empty name falls back to "喜爱".
        if(rank > 0 && rank <= 50){
            intimacyLayout.setVisibility(View.VISIBLE);
            intimacyRankText.setText(String.valueOf(rank));
            intimacyNameText.setText(TextUtils.isEmpty(name) ? "喜爱" : name);
            intimacyLayout.setVisibility(View.VISIBLE);
        }else{
            intimacyLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public UserCardDialog setGuard(int level){
        // Levels 1 to 4 map to drawables by name, e.g. level 3 loads "guard3". Anything else hides
        // the image.
        if(level > 0 && level <= 4){
            guardImg.setImageResource(IDHelper.getDrawable(getContext(), "guard" + level));
            guardImg.setVisibility(View.VISIBLE);
        }else{
            guardImg.setVisibility(View.GONE);
        }
        return this;
    }

    public UserCardDialog setNoble(int level){
        // Every level from 1 to 7 shows the same "noble1" drawable. Zero, negative values and
        // values above 7 hide it.
        if(level > 0 && level <= 7){
            nobleImg.setImageResource(IDHelper.getDrawable(getContext(), "noble1"));
            nobleImg.setVisibility(View.VISIBLE);
        }else{
            nobleImg.setVisibility(View.GONE);
        }
        return this;
    }

    public UserCardDialog setAnchor(int type){
        // Only type 1 shows the anchor badge. Every other value hides it.
        if(type == 1){
            anchorImg.setVisibility(View.VISIBLE);
        }else{
            anchorImg.setVisibility(View.GONE);
        }
        return this;
    }

    public UserCardDialog setAnchors(List<AnchorObj> anchors){
        // An empty list hides both the title and the list. Otherwise a new adapter replaces any
        // earlier one.
        if(ListUtils.isEmpty(anchors)){
            anchorTitleText.setVisibility(View.GONE);
            anchorListLayout.setVisibility(View.GONE);
        }else{
            anchorTitleText.setVisibility(View.VISIBLE);
            anchorListLayout.setVisibility(View.VISIBLE);
            // The adapter keeps the given list by reference and is never notified, so later
            // changes to that list are not redrawn.
            AnchorAdapter adapter = new AnchorAdapter(anchors);
            anchorList.setAdapter(adapter);
        }
        return this;
    }

    public UserCardDialog setAnchorClickListener(View.OnClickListener onClickListener){
        this.anchorClickListener = onClickListener;
        return this;
    }

    /**
     * The avatar is exposed so callers can load their own image into it.
     */
    public ImageView getAvatarView(){
        return this.avatarView;
    }

    /**
     * Code 40 toggles the sf label to removal and code 60 does the same for the sg label. All
     * other codes get the "set" labels.
     */
    public UserCardDialog setRoles(int supervisorValue, int userType) {
        if(userType == 40){
            sfButton.setText("解除管理");
        }
        else{
            sfButton.setText("设为管理");
        }
        if(userType == 60){
            sgButton.setText("解除高管");
        }
        else{
            sgButton.setText("设为高管");
        }

        // Only codes 40, 60 and 99 show a badge, loaded by name, e.g. 99 loads "user_type_99".
        if(userType == 40 || userType == 60 || userType == 99){
            roomAdminImg.setVisibility(View.VISIBLE);
            roomAdminImg.setImageResource(IDHelper.getDrawable(getContext(), "user_type_" + userType));
        }
        else{
            roomAdminImg.setVisibility(View.GONE);
        }
        // Each constant entry is converted with Integer.valueOf and unboxed for the comparison.
        // Entry 2 shows nothing, entry 0 shows tf and jy, entry 1 adds sf, and entries 3 or 4 add
        // sg as well.
        if (supervisorValue == Integer.valueOf(Constant.SuperVisor_Value[2])) {
            // 普通用户，啥也不显示
            Logger.log("普通用户，啥也不显示");
        } else if (supervisorValue == Integer.valueOf(Constant.SuperVisor_Value[0])) {
            funLyLine.setVisibility(View.VISIBLE);
            funLayout.setVisibility(View.VISIBLE);
            tfButton.setVisibility(View.VISIBLE);
            jyButton.setVisibility(View.VISIBLE);
        } else if (supervisorValue == Integer.valueOf(Constant.SuperVisor_Value[1])) {
            funLyLine.setVisibility(View.VISIBLE);
            funLayout.setVisibility(View.VISIBLE);
            tfButton.setVisibility(View.VISIBLE);
            jyButton.setVisibility(View.VISIBLE);
            sfButton.setVisibility(View.VISIBLE);
        } else if (supervisorValue == Integer.valueOf(Constant.SuperVisor_Value[3]) || supervisorValue == Integer.valueOf(Constant.SuperVisor_Value[4])) {
            funLyLine.setVisibility(View.VISIBLE);
            funLayout.setVisibility(View.VISIBLE);
            tfButton.setVisibility(View.VISIBLE);
            jyButton.setVisibility(View.VISIBLE);
            sfButton.setVisibility(View.VISIBLE);
            sgButton.setVisibility(View.VISIBLE);

        }
        return this;
    }

    /**
     * Lets a listener be attached to any view, such as the public buttons, without breaking the
     * chain.
     */
    public UserCardDialog setClickListener(View view, View.OnClickListener clickListener){
        view.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Binds each AnchorObj to an avatar and name cell. Taps are delegated to the dialog's
     * anchorClickListener.
     */
    class AnchorAdapter extends RecyclerView.Adapter{
        private List<AnchorObj> anchors;

        public AnchorAdapter(List<AnchorObj> anchors) {
            this.anchors = anchors;
        }

        @Override
        public int getItemCount() {
            // The list must be non-null. setAnchors only builds this adapter for lists that are
            // not empty.
            return this.anchors.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AnchorViewHolder) holder, position);
        }

        public AnchorViewHolder createHolder(ViewGroup parent, int viewType){
            // The item is inflated with a null parent, so the layout params on the item root are
            // not resolved against the RecyclerView.
            return new AnchorViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_anchor_item, null));
        }

        public void bindHolder(AnchorViewHolder holder, int pos){
            // Both the nested anchor and the group object below are dereferenced without checks.
            Anchor anchor = anchors.get(pos).getAnchor();
            ImageLoader2.display(getContext(), anchor.getSmall_head_url(), holder.avatar, ImageOptions.ANCHOR_HEAD);
            holder.name.setText(anchor.getNickname());
            // The room id is stored as the avatar's tag, so the shared listener can tell which
            // anchor was tapped from the view alone.
            holder.avatar.setTag(anchors.get(pos).getAnchor_group_anchor_obj().getRoom_id());
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar view, tag included, is passed on as the clicked view.
                    anchorClickListener.onClick(v);
                }
            });
        }

        /**
         * Caches the avatar and name views, so binding does not search the item layout again.
         */
        class AnchorViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatar;
            TextView name;
            public AnchorViewHolder(View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }
}

/*
 * Shows users as guard avatars in a RecyclerView. Each row inflates guard_item, loads the user's
 * small head image and picks a guard badge drawable from the user's guard rank. Tapping an avatar
 * opens that user's menu by id when the context is a LiveActivity.
 */
package com.jalbetec.live.guard;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.util.IDHelper;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.List;

/**
 * 守护
 */
public class GuardListAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed in and not copied. The item count and each bind read it live, so any change
     * to it needs a notify call before it shows.
     */
    private List<User> users;
    private Context context;
    private String imageServerUrl;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs no check because onCreateViewHolder only ever creates GuardViewHolder,
        // whatever the view type.
        bindGuardViewHolder((GuardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGuardViewHolder(parent, viewType);
    }

    public GuardListAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        // Read once, when the adapter is built, from the settings store under the key
        // server_image_url.
        imageServerUrl = DatabaseManager.getInstance(context).getSetting("server_image_url");
    }

    public GuardViewHolder createGuardViewHolder(ViewGroup parent, int viewType) {
        GuardViewHolder viewHolder = new GuardViewHolder(context, LayoutInflater.from(context).inflate(R.layout.guard_item, parent, false));
        return viewHolder;
    }

    public void bindGuardViewHolder(GuardViewHolder holder, int position) {
        ImageLoader2.loadImage(context, users.get(position).getSmall_head_url(), holder.avatarView, ImageOptions.AVATAR);
        // Requires getUser_guard_obj() to return non-null for every listed user.
        holder.showGuardRank(users.get(position).getUser_guard_obj().getGuard_rank());
        // Captured as final for the listener. A recycled holder gets a new listener on each bind,
        // so a tap always refers to the user shown at that moment.
        final User user = users.get(position);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity runs before the instanceof test, so the adapter must be
                // built with an Activity context, even though only a LiveActivity opens the menu.
                Activity activity = (Activity) context;
                if (activity instanceof LiveActivity) {
                    ((LiveActivity) activity).showUserMenuById(user.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class GuardViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView guardView;
        ImageView avatarView;

        public GuardViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            guardView = (ImageView) itemView.findViewById(R.id.guard);
        }

        /**
         * Clamps the rank to 1..4 so the drawable name is always guard1 to guard4; for example,
         * rank 0 shows guard1 and rank 7 shows guard4.
         */
        public void showGuardRank(int rank) {
            if (rank < 1) rank = 1;
            if (rank > 4) rank = 4;
            // The drawable is looked up by its name string at run time, so renaming those
            // resources breaks this without a compile error.
            guardView.setImageResource(IDHelper.getDrawable(context, "guard" + rank));
        }
    }

}

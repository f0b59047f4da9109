/*
 * Fills a grid of game icons from columns, with each cell showing a game's icon and name. Tapping
 * a cell opens GameCenterActivity with the whole gameList and the tapped game's name. columns
 * drives both the cell count and the content, while gameList is only passed on to the next screen.
 */
package com.vellavik.dwzb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.GameCenterActivity;
import com.vellavik.dwzb.bean.GameColumn;
import com.vellavik.dwzb.util.ImageLoader2;
import com.vellavik.dwzb.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页游戏图标列表Adapter实现类
 */
public class GameColumnAdapter extends BaseAdapter {
    /**
     * 上下文环境
     */
    Context context;

    /**
     * 游戏资源列表
     */
    List<GameColumn> gameList;
    /**
     * 直播首页游戏图标列表
     */
    private List<GameColumn> columns;

    public GameColumnAdapter(Context context, List<GameColumn> gameList, List<GameColumn> columns) {
        this.context = context;
        this.gameList = gameList;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // columns must be non-null, because there is no null check here.
        return columns.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup arg2) {
        // A new view is inflated on every call and the recycled view is ignored, so no holder or
        // state reset is needed.
        view = LayoutInflater.from(context).inflate(R.layout.home_game_grid_item, null);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView text = (TextView) view.findViewById(R.id.text);

        if (Constant.getServerConfig().getImg_server() != null) {
        	Constant.getServerConfig().getImg_server();
        }
        ImageLoader2.displayImage(context, columns.get(pos).getPage_icon(), icon,ImageOptions.GAME_ICON);
        text.setText(columns.get(pos).getName());
        // The name is stored as the tag so the click listener reads it from the tapped view
        // instead of capturing pos.
        view.setTag(columns.get(pos).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cur = (String) v.getTag();
                    // 跳转到游戏和直播联动的界面
                    Intent intent = new Intent(context, GameCenterActivity.class);
                    Bundle bundle = new Bundle();
                    // gameList must be an ArrayList at runtime, because any other List type makes
                    // this cast throw ClassCastException.
                    bundle.putSerializable("game_list", (ArrayList<GameColumn>)gameList);
                    bundle.putString("game_cur", cur);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
            }
        });
        return view;
    }

}

/*
 * Shows a paged list of red-packet history entries in a pull-to-refresh list hosted by
 * RedPtViewPagerActivity. Pulling down resets pageNumber to 1 and pulling up increments it; either
 * way loadHistory requests that page from HttpApi. On success it replaces historyList (page 1) or
 * appends to it, and the RedPacketAdapter renders that same list. Tapping a row opens
 * RedptRecordActivity with the packet id and the anchor id given through setAnchorId. onCreateView
 * must inflate the list before onActivityCreated attaches the adapter and makes the first request.
 */
package com.vellavik.dwzb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.jalbetec.live.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellavik.dwzb.adapter.RedPacketAdapter;
import com.vellavik.dwzb.activity.RedPtViewPagerActivity;
import com.vellavik.dwzb.activity.RedptRecordActivity;
import com.vellavik.dwzb.bean.RedPtHistory;
import com.vellavik.dwzb.bean.RedPtHistoryObj;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryRedPtPageFragment extends Fragment {
    final String TAG = HistoryRedPtPageFragment.class.getSimpleName();
    /**
     * Set in onCreate from getActivity(); the host must be a RedPtViewPagerActivity or that cast
     * throws ClassCastException.
     */
    RedPtViewPagerActivity activity;
    RedPacketAdapter adapter;
    /**
     * The adapter keeps this same list, so loadHistory changes it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    List<RedPtHistoryObj> historyList;


    TextView nullHintView;
    PullToRefreshListView listView;
    /**
     * Holds only the page from the latest successful response, not the whole history.
     */
    ArrayList<RedPtHistoryObj> responseList;
    /**
     * 1-based page number sent as a string; pull-down sets it to 1 and pull-up adds one before the
     * request is made.
     */
    private int pageNumber = 1;
    /**
     * Passed to RedptRecordActivity as the "anchor_id" extra; it stays null if setAnchorId is
     * never called.
     */
    private String anchorId;

    public void setAnchorId(String roomId) {
        this.anchorId = roomId;
    }

    public static HistoryRedPtPageFragment newInstance(Serializable browseType) {
        HistoryRedPtPageFragment fragment = new HistoryRedPtPageFragment();
        return fragment;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RedPtViewPagerActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated, so listView and nullHintView stay null.
        if (null == container) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            View view = inflater.inflate(R.layout.fragment_column_history_page, container, false);
            listView = (PullToRefreshListView) view.findViewById(R.id.lv);
            // BOTH turns on pull-down (reload from page 1) and pull-up (next page) on the same
            // list.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    pageNumber = 1;
                    loadHistory();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    pageNumber++;
                    loadHistory();
                }
            });
            nullHintView = (TextView) view.findViewById(R.id.nullhint_tv);
            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in the field initializer so each time the activity is created
        // the fragment starts from an empty list before the adapter is attached.
        historyList = new ArrayList<>();
        adapter = new RedPacketAdapter(getActivity(), historyList, R.layout.redhy_item_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("iiiiii" + position);

                // The position counts the pull-to-refresh header row, so position 1 maps to
                // historyList index 0.
                RedPtHistoryObj red_packet_obj = historyList.get(position - 1);
                Logger.log("red_packet_obj -- id" + red_packet_obj.getRed_packet_obj().getId());
                Intent intent = new Intent();
                intent.setClass(getActivity(), RedptRecordActivity.class);
                intent.putExtra("red_packet_id", String.valueOf(red_packet_obj.getRed_packet_obj().getId()));
                intent.putExtra("anchor_id",anchorId);
                startActivity(intent);
            }
        });
        // Initial load uses whatever pageNumber holds, which is 1 for a new fragment.
        loadHistory();

    }

    /**
     * 加载列表 数据
     */
    public void loadHistory() {
        HttpApi.getRedPacketHistory("getRedpacketHistory", String.valueOf(pageNumber), new ApiCallback<RedPtHistory>() {
            @Override
            public void onSuccess(RedPtHistory response) {
                if (response != null) {
                    responseList = response.getRed_packet_history_list();
                    Logger.log("getRedpacketHistory ----------- -----------------------------"
                            + (responseList == null ? 0 : responseList.size()));
                    if (responseList != null) {
                        // Page 1 is a full reload, so older rows are dropped; later pages append.
                        // A null list leaves historyList untouched.
                        if (pageNumber == 1) {
                            historyList.clear();
                        }
                        if (responseList != null && responseList.size() > 0) {
                            historyList.addAll(responseList);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // The empty hint appears only when nothing has been loaded in total, so an
                    // empty later page keeps the existing rows visible.
                    if (historyList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        nullHintView.setVisibility(View.VISIBLE);
                    }
                } else if (historyList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    nullHintView.setVisibility(View.VISIBLE);
                }
                // Stops the pull-to-refresh spinner on every success path, including a null
                // response.
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure an advanced pageNumber steps back and the server message is shown.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                listView.onRefreshComplete();
                CommonUtil.alert(msg);
            }
        });
    }
}

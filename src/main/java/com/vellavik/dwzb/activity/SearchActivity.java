/*
 * Searches rooms by keyword while keeping a short search history and a list of recommended rooms.
 * The history is loaded from PrefStore as one string joined by "<split>", shown as clickable tags
 * in a header view placed above the recommended rooms, and written back when the activity is
 * destroyed. A search started from the keyboard, a history tag or a refresh always asks for page 1
 * with 20 rooms per page. The results fill a second list that is shown only after a non-empty
 * result, and clearing the text box hides it again.
 */
package com.vellavik.dwzb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.live.R;
import com.vellavik.dwzb.adapter.HeaderWrapperAdapter;
import com.vellavik.dwzb.adapter.SearchResultAdapter;
import com.vellavik.dwzb.bean.QueryRecommendResult;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.SearchResult;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.ListUtils;
import com.vellavik.dwzb.util.PrefStore;
import com.vellavik.dwzb.view.FlowLayout;
import com.vellavik.dwzb.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private EditText searchEdit;
    private TextView cancelButton;
    private View clearButton;
    private RecyclerView recommendRecycler;
    private View headerView;
    private View clearHistoryView;
    private HeaderWrapperAdapter wrapperAdapter;
    private SearchResultAdapter roomAdapter;
    private RecyclerView resultRecycler;
    private SearchResultAdapter resultAdapter;
    private FlowLayout historyFlow;

    /**
     * Newest keyword first; the same instance is rendered by showHistory and persisted by
     * saveHistory.
     */
    private ArrayList<String> historyList = new ArrayList<>();

    /**
     * Backing list for the recommendation adapter; showRecommend refills it in place rather than
     * replacing it.
     */
    private List<Room> recommendRooms = new ArrayList<>();

    /**
     * Every search path here resets this to 1 before searching.
     */
    private int pageIndex = 1;

    /**
     * Accumulates result pages; page 1 clears it first.
     */
    private List<Room> resultRooms = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        setContentView(R.layout.activity_search);
        initViews();
    }

    private void initViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_search_header, null);
        searchEdit = (EditText) findViewOf(R.id.edittext);
        clearButton = findViewOf(R.id.clear_edit);
        cancelButton = (TextView) findViewOf(R.id.cancel);

        // The history tags and the clear-history button live in the header view, not the activity
        // layout, so they are looked up on headerView after it is inflated.
        historyFlow = (FlowLayout) headerView.findViewById(R.id.flowlayout);
        clearHistoryView = headerView.findViewById(R.id.clear_history);
        recommendRecycler = (RecyclerView) findViewOf(R.id.recyleview);
        resultRecycler = (RecyclerView) findViewOf(R.id.search_recyleview);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));


        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        //设置键盘搜索事件
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box only shows a toast and consumes the action; otherwise the search
                // runs, the keyword goes to the front of the history, the history is cut back to
                // 10 and the tags are redrawn.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        showToast("请输入搜索关键字");
                        return true;
                    }
                    pageIndex = 1;
                    searchRooms(pageIndex, searchEdit.getText().toString());
                    addHistory(searchEdit.getText().toString());
                    trimHistory();
                    showHistory(historyList);
                }
                return false;
            }
        });

        //根据输入显示x图标，搜索出结果之后，显示列表
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the text hides both the clear icon and the result list.
                if (editable.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    resultRecycler.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // A missing or empty stored string makes loadHistory return null, which toList turns into
        // an empty list.
        historyList = toList(loadHistory());
        showHistory(historyList);

        // Sets up the adapter with an empty room list so the history header appears before the
        // recommendations arrive.
        initTitleBar();
        loadRecommend();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == clearButton) {
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        } else if (v == cancelButton) {
            goBack();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (v == clearHistoryView) {
            // Blanks the stored string at once; onDestroy skips saving an empty list, so the
            // stored value stays empty.
            PrefStore.getInstance(this).putString("search_list", "");
            historyList.clear();
            showHistory(historyList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty history is not written here.
        if (!ListUtils.isEmpty(historyList))
            saveHistory(historyList);
    }

    @Override
    public void onRefresh() {
        String keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            pageIndex = 1;
            searchRooms(pageIndex, keyword);
        } else {
            showToast("搜索关键字不能为空");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void loadRecommend() {
        HttpApi.getSearchRecommend(new ApiCallback<QueryRecommendResult>() {
            @Override
            public void onSuccess(QueryRecommendResult data) {
                // Recommendations are shown only when the list is non-empty; failures are ignored
                // and the header stays with no rooms below it.
                if (!ListUtils.isEmpty(data.getRecommend_list())) {
                    showRecommend(data.getRecommend_list());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    private void searchRooms(final int page, String keyword) {
        // Page number and page size (20) are sent as strings.
        HttpApi.search(keyword, String.valueOf(page), String.valueOf(20), new ApiCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                // An empty page leaves the current results as they are and only shows a toast; the
                // result list becomes visible only after a non-empty page.
                if (!ListUtils.isEmpty(data.getRoom_list())) {
                    showResults(page, data.getRoom_list());
                    resultRecycler.setVisibility(View.VISIBLE);
                } else {
                    showToast("没有搜到房间");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showToast("搜索失败");
            }
        });
    }

    /**
     * 创建历史记录TextView
     */
    private View createHistoryTag(String text) {
        TextView textView = new TextView(SearchActivity.this);
        textView.setText(text);
        // The keyword is kept as the tag so the click handler can read it back.
        textView.setTag(text);
        textView.setSingleLine();
        textView.setPadding(15, 10, 15, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.colorGrayDark));
        textView.setBackgroundResource(R.drawable.rounded_gray_bord);

        //设置点击事件，点击后显示搜索列表
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a tag copies its keyword into the box, moves the cursor to the end and
                // searches page 1; this path does not touch the history.
                searchEdit.setText(view.getTag().toString());
                String input = searchEdit.getText().toString().trim();
                searchEdit.setSelection(input.length());
                pageIndex = 1;
                searchRooms(pageIndex, searchEdit.getText().toString());
            }
        });
        return textView;
    }

    /**
     * 保存搜索关键字到手机内存
     */
    private void saveHistory(ArrayList<String> historyList) {
        StringBuilder builder = new StringBuilder();
        // Writes at most the first 10 keywords, joined by "<split>" with no trailing separator;
        // e.g. ["a", "b"] becomes "a<split>b".
        int max = historyList.size() > 10 ? 10 : historyList.size();
        for (int i = 0; i < max; ++i) {
            builder.append(historyList.get(i));
            if (i != max - 1)
                builder.append("<split>");
        }
        PrefStore.getInstance(this).putString("search_list", builder.toString());
    }

    /**
     * 加载搜索关键字
     */
    private String[] loadHistory() {
        String content = PrefStore.getInstance(this).getString("search_list");
        if (!TextUtils.isEmpty(content)) {
            // The reverse of saveHistory: "a<split>b" splits back into ["a", "b"].
            return content.split("<split>");
        } else {
            return null;
        }
    }

    /**
     * 增加历史记录
     */
    private void addHistory(String searchKey) {
        if (ListUtils.isEmpty(historyList)) {
            historyList = new ArrayList<>();
        }
        // An exact match already in the list is left where it is; only new keywords are inserted,
        // at index 0.
        boolean toAdd = true;
        for (String html : historyList) {
            if (searchKey.equals(html)) {
                toAdd = false;
                break;
            }
        }
        if (toAdd)
            historyList.add(0, searchKey);
    }

    /**
     * 将String[]转换为ArrayList
     */
    public ArrayList<String> toList(String[] array) {
        ArrayList<String> list;
        if (array != null) {
            list = new ArrayList<>();
            for (String str : array) {
                list.add(str);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 裁剪历史记录，只保存前10条
     */
    private void trimHistory() {
        // Removes only the last, oldest entry, which is enough when each search adds at most one
        // keyword; e.g. 11 entries go back to 10.
        if (historyList.size() > 10) {
            historyList.remove(historyList.size() - 1);
        }
    }

    /**
     * 显示历史搜索列表
     */
    public void showHistory(final ArrayList<String> list) {
        // Copies the list into an array for TagAdapter; a new adapter is set on each call so the
        // flow layout redraws all tags.
        String[] str = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            str[i] = list.get(i);
        }

        historyFlow.setAdapter(new TagAdapter<String>(str) {
            @Override
            public View getView(FlowLayout parent, int position, String str) {
                return createHistoryTag(str);
            }
        });
    }

    /**
     * 初始化头部
     */
    public void initTitleBar() {
        showRecommend(new ArrayList<Room>());
    }

    /**
     * 显示热门推荐
     */
    public void showRecommend(List<Room> rooms) {
        recommendRooms.clear();
        recommendRooms.addAll(rooms);
        // The first call builds the room adapter over recommendRooms, wraps it with the history
        // header and attaches it; later calls refill recommendRooms and only notify the wrapper.
        if (roomAdapter == null) {
            roomAdapter = new SearchResultAdapter(this, recommendRooms);
            wrapperAdapter = new HeaderWrapperAdapter<>(roomAdapter);
            wrapperAdapter.addHeader(headerView);
            recommendRecycler.setAdapter(wrapperAdapter);
        } else {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示搜索结果，第一页时替换原有数据
     */
    public void showResults(int page, List<Room> rooms) {
        // Page 1 replaces the old results; e.g. 20 rooms from page 1 then 20 from page 2 give 40,
        // while a new page-1 search drops back to its own rooms.
        if (page == 1) {
            resultRooms.clear();
            resultRooms.addAll(rooms);
        } else {
            resultRooms.addAll(rooms);
        }
        // The adapter is created once over resultRooms; later calls only notify it that the
        // contents changed.
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(this, resultRooms);
            resultRecycler.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }
}

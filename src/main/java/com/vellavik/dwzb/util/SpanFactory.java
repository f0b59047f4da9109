/*
 * Turns chat and danmaku text into styled spans whose placeholder characters are drawn as images,
 * such as bracketed expression names, user badges and combo counts. The shared state is this
 * singleton's expression map and page list, which loadExpressionPages fills once from a plist in
 * assets. buildExpressionSpan, parseExpressions and getExpressionBitmap look names up in that map,
 * so they only find anything after loadExpressionPages has run. The badge and count builders load
 * PNGs from asset folders through small getter methods, size each drawable from dimension
 * resources, and add every drawable they create to a list supplied by the caller.
 */
package com.vellavik.dwzb.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.socketBean.UserMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 构造自己所需要类型的span构建工厂类
 */
public class SpanFactory {


    /**
     * Created on the first getInstance call and reused afterwards, so the expression map and pages
     * below are shared by every caller.
     */
    private static SpanFactory instance;
    /**
     * Maps an expression's display name (the plist value) to its asset path "face/<plist
     * key>.png". LinkedHashMap keeps insertion order, and that order decides which page and slot
     * each expression lands in.
     */
    public LinkedHashMap<String, String> expressionMap = new LinkedHashMap<>();
    /**
     * Filled only by loadExpressionPages. Each inner list holds exactly pageSize names once
     * padding is applied.
     */
    public List<List<String>> expressionPages = new ArrayList<>();

    /**
     * Names per page. For example, 80 expressions give 3 pages of 35, 35 and 10 names, and the
     * last page is padded to 35.
     */
    private int pageSize = 35;

    private SpanFactory() {

    }

    public static SpanFactory getInstance() {
        if (instance == null) {
            instance = new SpanFactory();
        }
        return instance;
    }

    /**
     * Parses the expression plist into expressionMap, then cuts the map's keys into fixed-size
     * pages. The result is kept for the life of the singleton.
     */
    public void loadExpressionPages() {

        // Paging is done only once. If parsing produced nothing, the page list stays empty and a
        // later call tries again.
        if (expressionPages.size() > 0) {
            return;
        }

        InputStream stream = null;
        try {
            // PlistHandler collects key and value pairs. The value becomes the lookup name and the
            // key becomes the PNG file name under "face/".
            stream = App.theApp.getResources().getAssets().open("face/expression_cn.plist");
            SAXParser p = SAXParserFactory.newInstance().newSAXParser();
            PlistHandler plistHandler = new PlistHandler();
            p.parse(stream, plistHandler);

            for (Map.Entry<String, Object> entry : plistHandler.getMap().entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                expressionMap.put(value.toString(), "face/" + key.toString() + ".png");
            }
        } catch (Exception e) {
            // Any failure to open or parse the plist is only logged. Paging below still runs on
            // whatever the map already holds, which may be nothing, and then no pages are made.
            Log.i("~~", "~~");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Ceiling division, so a partial page still counts. With 80 entries, (80 + 34) / 35 = 3.
        int totalPageNumber = (expressionMap.size() + pageSize - 1) / pageSize;
        for (int i = 0; i < totalPageNumber; i++) {
            // The page's half-open index range in map order. For page 2 of 80 entries, begin is 70
            // and end is 105, which is clamped to 80.
            int begin = i * pageSize;
            int end = begin + pageSize;
            if (end > expressionMap.size()) {
                end = expressionMap.size();
            }

            List<String> tempList = new ArrayList<>();
            int j = 0;
            // LinkedHashMap has no index access, so every page walks the entries from the start.
            // It counts with j, collects keys from index begin onward, and stops after index end -
            // 1.
            for (Map.Entry<String, String> entry : expressionMap.entrySet()) {
                if (j >= begin) {
                    tempList.add(entry.getKey());
                    if (j == end - 1) {
                        break;
                    }
                }
                j++;
            }

            // the last page is padded with empty names up to the page size
            if (tempList.size() < pageSize) {
                // Padding with empty names keeps every page at pageSize entries, so a grid built
                // from the page has a fixed number of cells.
                for (int n = tempList.size(); n < pageSize; n++) {
                    tempList.add(new String());
                }
            }
            expressionPages.add(tempList);
        }

    }

    /**
     * Returns the whole face name as one image the size of the rankheight dimension, or null for
     * an empty name. The name must already be in expressionMap.
     */
    public SpannableString buildExpressionSpan(Context context, String facename) {
        if (TextUtils.isEmpty(facename))
            return null;
        // The lookup uses the exact name as stored from the plist, so expressionMap must be loaded
        // before this call.
        String expName = expressionMap.get(facename);
        Bitmap bitmap = loadAsset(expName);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        ImageSpan exp = new ImageSpan(bd);
        bd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        SpannableString sa = new SpannableString(facename);
        // The span covers every character of the name, so the text is drawn as a single picture.
        sa.setSpan(exp, 0, facename.length(), 33);
        return sa;
    }

    /**
     * Puts an image over the first known expression found at or after start, then recurses from
     * the end of that match to handle the rest. Bracket tokens that are not in expressionMap are
     * skipped and the search goes on.
     */
    private void replaceExpressions(Context context, SpannableString spannableString, Pattern patten, int start) throws Exception {
        // Each recursive call makes a fresh matcher that scans from the beginning of the string.
        // Matches that lie before start are skipped below.
        Matcher matcher = patten.matcher(spannableString);

        while (matcher.find()) {
            String value = matcher.group();
            // Matches before start were already handled by an outer call.
            if (matcher.start() < start) {
                continue;
            }

            String assetPath = expressionMap.get(value);
            if (assetPath == null) {
                continue;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(loadAsset(assetPath));
            bitmapDrawable.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
            ImageSpan span = new ImageSpan(bitmapDrawable);
            int tempVauleStart = matcher.start();
            // The end offset is exclusive. For "[a]hi" with "[a]" at 0, end is 3.
            int end = value.length() + tempVauleStart;
            spannableString.setSpan(span, matcher.start(), end, 17);
            // The search goes on only if text is left after this match. For "[a]hi[b]" the inner
            // call starts at 3 and finds "[b]" at 5.
            if (end < spannableString.length()) {
                replaceExpressions(context, spannableString, patten, end);
            }
            // The recursive call has handled everything after this match, so this loop stops after
            // its first replacement.
            break;
        }
    }

    /**
     * Returns the text with each known bracketed expression shown as an image. If an exception is
     * thrown, it is logged and the string is returned with whatever spans were already set.
     */
    public SpannableString parseExpressions(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);
        // Matches '[' followed by one or more characters other than ']' and then ']', for example
        // "[smile]".
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", 2);
        try {
            replaceExpressions(context, spannableString, patten, 0);
        } catch (Exception e) {
            Logger.log("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * @param expName 表情的名字
     * @return 返回表情所对应的bigmap
     */
    public Bitmap getExpressionBitmap(String expName) {
        // Returns the decoded face image for a display name. The name must be a key of the loaded
        // expressionMap.
        String assetPath = expressionMap.get(expName);
        return loadAsset(assetPath);
    }

    /**
     * 指定要添加进去的Rank的样式id
     *
     * @param spannableStringBuilder 需要添加在头部的builder
     */
    public CharSequence appendDanmakuRankBadge(BaseDanmaku danmaku, SpannableString spannableStringBuilder, String rankPostion, int nobleRank, int guardLevel) {
        // Works on a copy, so the passed string gets no new spans. Badges are added only for ranks
        // 2 through 61, and any other value returns the text unchanged. Integer.parseInt throws
        // NumberFormatException for text that is not a number.
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableStringBuilder);
        int rank = Integer.parseInt(rankPostion);
        if (rank > 1 && rank <= 61) {
            // The placeholder layout is fixed: "rank" at 0 to 4, "guard" at 4 to 9, and "user" at
            // 9 to 13. Each insert relies on the ones before it having already happened.
            builder.insert(0, "rank");

            BitmapDrawable bd = new BitmapDrawable(getRankBitmap(rankPostion));
            bd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
            builder.setSpan(new ImageSpan(bd), 0, 4, 17);
            // Each drawable is kept in the danmaku's own cache, in the same way appendRankBadge
            // puts them in the caller's list.
            danmaku.bitmapDrawableCache.add(bd);

            // Guard level 2 and level 1 pick different resource images. Every other level still
            // inserts "guard" so the noble badge offset of 9 stays valid.
            if (guardLevel == 2) {
                builder.insert(4, "guard");

                BitmapDrawable guardBd = new BitmapDrawable(BitmapFactory.decodeResource(App.theApp.getResources(), R.drawable.guard_yeard));
                guardBd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
                builder.setSpan(new ImageSpan(guardBd), 4, 9, 17);
                danmaku.bitmapDrawableCache.add(guardBd);

            } else if (guardLevel == 1) {
                builder.insert(4, "guard");

                BitmapDrawable guardBd = new BitmapDrawable(BitmapFactory.decodeResource(App.theApp.getResources(), R.drawable.guard_month));
                guardBd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
                builder.setSpan(new ImageSpan(guardBd), 4, 9, 17);
                danmaku.bitmapDrawableCache.add(guardBd);

            } else {
                builder.insert(4, "guard");

                // An empty drawable with zero bounds takes up the "guard" placeholder but has no
                // size, so the slot shows nothing while the offsets hold.
                BitmapDrawable guardBd = new BitmapDrawable();
                guardBd.setBounds(0, 0, 0, 0);
                builder.setSpan(new ImageSpan(guardBd), 4, 9, 17);
                danmaku.bitmapDrawableCache.add(guardBd);

            }

            // Only noble rank 3 gets an extra badge. Its span covers the four characters of "user"
            // at 9 to 13.
            if (nobleRank == 3) {
                builder.insert(9, "user");

                BitmapDrawable userNoble = new BitmapDrawable(BitmapFactory.decodeResource(App.theApp.getResources(), R.drawable.user_type_3));
                userNoble.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));

                builder.setSpan(new ImageSpan(userNoble), 9, 13, 17);
                danmaku.bitmapDrawableCache.add(userNoble);
            }

        }

        return builder;
    }

    /**
     * 指定要添加进去的Rank的样式id
     *
     * @param spannableStringBuilder 需要添加在头部的builder
     */
    public CharSequence appendRankBadge(SpannableString spannableStringBuilder, String rankPostion, List<BitmapDrawable> drawables, int nobleRank, int guardLevel) {
        // Same layout and range rules as appendDanmakuRankBadge, but the drawables go into the
        // caller's list instead of a danmaku's cache.
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableStringBuilder);
        int rank = Integer.parseInt(rankPostion);
        if (rank > 1 && rank <= 61) {
            builder.insert(0, "rank");

            BitmapDrawable bd = new BitmapDrawable(getRankBitmap(rankPostion));
            bd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
            builder.setSpan(new ImageSpan(bd), 0, 4, 17);
            drawables.add(bd);


            if (guardLevel == 2) {
                builder.insert(4, "guard");

                BitmapDrawable guardBd = new BitmapDrawable(BitmapFactory.decodeResource(App.theApp.getResources(), R.drawable.guard_yeard));
                guardBd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
                builder.setSpan(new ImageSpan(guardBd), 4, 9, 17);
                drawables.add(guardBd);

            } else if (guardLevel == 1) {
                builder.insert(4, "guard");

                BitmapDrawable guardBd = new BitmapDrawable(BitmapFactory.decodeResource(App.theApp.getResources(), R.drawable.guard_month));
                guardBd.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
                builder.setSpan(new ImageSpan(guardBd), 4, 9, 17);
                drawables.add(guardBd);

            } else {
                builder.insert(4, "guard");

                BitmapDrawable guardBd = new BitmapDrawable();
                guardBd.setBounds(0, 0, 0, 0);
                builder.setSpan(new ImageSpan(guardBd), 4, 9, 17);
                drawables.add(guardBd);

            }

            if (nobleRank == 3) {
                builder.insert(9, "user");

                BitmapDrawable userNoble = new BitmapDrawable(BitmapFactory.decodeResource(App.theApp.getResources(), R.drawable.user_type_3));
                userNoble.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));

                builder.setSpan(new ImageSpan(userNoble), 9, 13, 17);
                drawables.add(userNoble);
            }

        }

        return builder;
    }

    /**
     * 获取rank的bitmap
     *
     * @param rank string形式的排名
     * @return 返回的Bitmap对象
     */
    public Bitmap getRankBitmap(String rank) {
        // Values outside 1 to 61 fall back to 1, so for example "75" loads rank1.png.
        int rankId = Integer.parseInt(rank);
        if (rankId < 1 || rankId > 61)
            rankId = 1;

        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            // If the asset is missing, the IOException is printed and null is returned.
            InputStream stream = manager.open("rank/rank" + rankId + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 获取用户rank的bitmap
     *
     * @param rank string形式的排名
     * @return 返回的Bitmap对象
     */
    public Bitmap getUserRankBitmap(String rank) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            // The rank text goes into the file name as given, with no range check or parsing.
            InputStream stream = manager.open("rank/user_rank_" + rank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Shared decoder for expression images. It returns null when the path cannot be opened.
     */
    private Bitmap loadAsset(String expName) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            InputStream stream = manager.open(expName);
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public CharSequence buildUserTags(SpannableString spannableString, List<BitmapDrawable> bitmapDrawableCache, UserMessage userModel) {
        // Reads each badge field from the message and passes it to the overload below.
        return buildUserTags(spannableString, bitmapDrawableCache, userModel.getNoble_rank(), userModel.getUser_rank(), userModel.getIntimacy_rank(), userModel.getIntimacy_level(), userModel.getIntimacy_level_name(), userModel.getGuard_rank(), userModel.getUser_type(), userModel.getIs_anchor());
    }

    /**
     * Always builds four placeholders in the order noble (5 characters), rank (4), intimacy (8)
     * and guard (5), then the caller's text. This means the text always starts at index 22. A
     * value out of range gets a zero-size drawable instead of being left out, so the layout does
     * not change.
     */
    public CharSequence buildUserTags(SpannableString spannableString, List<BitmapDrawable> bitmapDrawableCache, int nobleRank, int userRank, int intimacyRank, int intimacyLevel, String intimacyLevelName, int guardRank, int userType, int isAnchor) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString nobleRankSpannableString = new SpannableString("noble");
        BitmapDrawable temp;
        // Noble badges cover ranks 1 through 7 and use a square drawable the size of the
        // rankheight dimension.
        if (nobleRank > 0 && nobleRank <= 7) {
            temp = new BitmapDrawable(getNobleBitmap(nobleRank));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        nobleRankSpannableString.setSpan(new ImageSpan(temp), 0, 5, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(nobleRankSpannableString);

        SpannableString globalRankSpannableString = new SpannableString("rank");
        // Global rank badges cover 2 through 60. This calls the int overload of getRankBitmap,
        // which does no clamping.
        if (userRank > 1 && userRank <= 60) {
            temp = new BitmapDrawable(getRankBitmap(userRank));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        globalRankSpannableString.setSpan(new ImageSpan(temp), 0, 4, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(globalRankSpannableString);

        SpannableString intimacyRankSpannableString = new SpannableString("intimacy");
        if (intimacyRank > 0 && intimacyRank <= 50) {
            // The intimacy badge has the level name drawn onto it, and its range is 1 through 50.
            temp = new BitmapDrawable(getIntimacyBitmap(intimacyRank, intimacyLevelName));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        intimacyRankSpannableString.setSpan(new ImageSpan(temp), 0, 8, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(intimacyRankSpannableString);

        SpannableString guardRankSpannableString = new SpannableString("guard");
        // Guard badges cover ranks 1 through 4.
        if (guardRank > 0 && guardRank <= 4) {
            temp = new BitmapDrawable(getGuardBitmap(guardRank));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        guardRankSpannableString.setSpan(new ImageSpan(temp), 0, 5, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(guardRankSpannableString);

        // The colour span is set on the caller's own string, so that object keeps the colour after
        // this call returns.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#eea848")), 0, spannableString.length(), 33);
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

    public CharSequence buildPlainUserTags(SpannableString spannableString, List<BitmapDrawable> bitmapDrawableCache, UserMessage userModel) {
        return buildPlainUserTags(spannableString, bitmapDrawableCache, userModel.getNoble_rank(), userModel.getUser_rank(), userModel.getIntimacy_rank(), userModel.getIntimacy_level(), userModel.getIntimacy_level_name(), userModel.getGuard_rank(), userModel.getUser_type(), userModel.getIs_anchor());
    }

    /**
     * Same four placeholders and ranges as buildUserTags, but the caller's text is appended
     * without a colour span.
     */
    public CharSequence buildPlainUserTags(SpannableString spannableString, List<BitmapDrawable> bitmapDrawableCache, int nobleRank, int userRank, int intimacyRank, int intimacyLevel, String intimacyLevelName, int guardRank, int userType, int isAnchor) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString nobleRankSpannableString = new SpannableString("noble");
        BitmapDrawable temp;
        if (nobleRank > 0 && nobleRank <= 7) {
            temp = new BitmapDrawable(getNobleBitmap(nobleRank));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        nobleRankSpannableString.setSpan(new ImageSpan(temp), 0, 5, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(nobleRankSpannableString);

        SpannableString globalRankSpannableString = new SpannableString("rank");
        if (userRank > 1 && userRank <= 60) {
            temp = new BitmapDrawable(getRankBitmap(userRank));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        globalRankSpannableString.setSpan(new ImageSpan(temp), 0, 4, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(globalRankSpannableString);

        SpannableString intimacyRankSpannableString = new SpannableString("intimacy");
        if (intimacyRank > 0 && intimacyRank <= 50) {
            temp = new BitmapDrawable(getIntimacyBitmap(intimacyRank, intimacyLevelName));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        intimacyRankSpannableString.setSpan(new ImageSpan(temp), 0, 8, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(intimacyRankSpannableString);

        SpannableString guardRankSpannableString = new SpannableString("guard");
        if (guardRank > 0 && guardRank <= 4) {
            temp = new BitmapDrawable(getGuardBitmap(guardRank));
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        } else {
            temp = new BitmapDrawable();
            temp.setBounds(0, 0, 0, 0);
        }
        guardRankSpannableString.setSpan(new ImageSpan(temp), 0, 5, 17);
        bitmapDrawableCache.add(temp);
        spannableStringBuilder.append(guardRankSpannableString);

        // The text keeps only the spans it already had.
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

    public Bitmap getUserTypeBitmap(int userType) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            // The file name comes from the number as given, for example 2 gives "user_type_2.png".
            InputStream stream = manager.open("rank/usertype/user_type_" + userType + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Returns the fixed anchor badge image, or null if the asset cannot be read.
     */
    public Bitmap getAnchorBitmap() {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            InputStream stream = manager.open("rank/usertype/anchor.png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public Bitmap getGuardBitmap(int guardRank) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            // No range check happens here. buildUserTags calls this only for ranks 1 through 4.
            InputStream stream = manager.open("rank/guard/guard" + guardRank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public Bitmap getGuardAgainBitmap(int guardRank) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            // Loads the "guardagain" image for the given rank, with no range check.
            InputStream stream = manager.open("rank/guard/guardagain" + guardRank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Returns the intimacy badge with the level name painted on it, or null if the asset cannot be
     * read.
     */
    public Bitmap getIntimacyBitmap(int intimacyRank, String leaveName) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            InputStream stream = manager.open("rank/intimacy/intimacy" + intimacyRank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();

            float width = bm.getWidth();
            float height = bm.getHeight();
            // A decoded bitmap may be immutable, so a mutable ARGB_8888 copy is made before a
            // Canvas is attached to it.
            bm = bm.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas canvas = new Canvas(bm);
            paint.setTextSize(20);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(Color.WHITE);
            // The text starts at half the width and its baseline sits at four fifths of the
            // height. For a 100×30 image that is x = 50 and baseline 24.
            canvas.drawText(leaveName, width / 2, (height / 5) * 4, paint);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Noble badges come from "rank/noble/noble<n>.png". buildUserTags passes only values 1 through
     * 7.
     */
    public Bitmap getNobleBitmap(int nobleRank) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            InputStream stream = manager.open("rank/noble/noble" + nobleRank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Unlike the String overload, this one does not clamp, so any number becomes part of the file
     * name.
     */
    public Bitmap getRankBitmap(int userRank) {
        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            InputStream stream = manager.open("rank/rank" + userRank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Builds a "continue" image over two placeholder characters, followed by one image for each
     * decimal digit of length. For example, 12 gives the continue image, then "1" and "2", for
     * four characters in all.
     */
    public CharSequence appendCount(List<BitmapDrawable> bitmapDrawableCache, int length) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString x = new SpannableString("11");
        BitmapDrawable temp = new BitmapDrawable(getContinueBitmap("continue"));
        temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        x.setSpan(new ImageSpan(temp), 0, 2, 17);

        bitmapDrawableCache.add(temp);

        spannableStringBuilder.append(x);

        // The decimal text is used character by character as asset names, so each digit loads
        // "continue/<digit>.png".
        String num = length + "";
        for (int i = 0; i < num.length(); i++) {
            Bitmap bitmap = getContinueBitmap("" + num.charAt(i));
            SpannableString count = new SpannableString("1");
            BitmapDrawable countBitmap = new BitmapDrawable(bitmap);
            countBitmap.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
            count.setSpan(new ImageSpan(countBitmap), 0, 1, 17);

            bitmapDrawableCache.add(countBitmap);

            spannableStringBuilder.append(count);
        }

        return spannableStringBuilder;
    }

    /**
     * Loads "continue/<name>.png". It is used both for single digits and for the "continue" and
     * "crit" images, and returns null if the asset is missing.
     */
    public Bitmap getContinueBitmap(String rank) {

        AssetManager manager = App.theApp.getResources().getAssets();
        Bitmap bm = null;
        try {
            InputStream stream = manager.open("continue/" + rank + ".png");
            bm = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Java picks this overload when the argument is a long, while an int picks the one above. Here
     * the digits come first and a "crit" image follows them. For example, 7L gives the "7" image
     * and then the crit image, which uses the rankwidth dimension for its width.
     */
    public CharSequence appendCount(List<BitmapDrawable> drawables, long count) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String num = count + "";
        for (int i = 0; i < num.length(); i++) {
            Bitmap bitmap = getContinueBitmap("" + num.charAt(i));
            SpannableString x = new SpannableString("1");
            BitmapDrawable temp = new BitmapDrawable(bitmap);
            temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankheight), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
            x.setSpan(new ImageSpan(temp), 0, 1, 17);

            drawables.add(temp);

            spannableStringBuilder.append(x);
        }

        SpannableString x = new SpannableString("11");
        BitmapDrawable temp = new BitmapDrawable(getContinueBitmap("crit"));
        temp.setBounds(0, 0, (int) App.theApp.getResources().getDimension(R.dimen.rankwidth), (int) App.theApp.getResources().getDimension(R.dimen.rankheight));
        x.setSpan(new ImageSpan(temp), 0, 2, 17);

        drawables.add(temp);

        spannableStringBuilder.append(x);
        return spannableStringBuilder;
    }
}

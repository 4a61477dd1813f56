/*
 * Holds one lyric sentence (its text, start time, duration and optional per-character timings) and
 * turns it into drawable line layouts measured against a given width. generateUILyricLines is the
 * main path: it may insert placeholders for producer names or recommendation labels through
 * generateText, then builds images for those placeholders through generateImages. It then emits
 * one line, one oversized unwrapped line, or several wrapped lines whose per-character timings are
 * cut and rebased at each break. singerNames is state shared across steps: generateTextBySplit
 * numbers the names it marks from 1, and generateImagesByTraverse reads them back with a running
 * counter, so text generation must run before image generation. generateLegacyUILyricLines repeats
 * the layout without placeholders for the older SentenceUI list, and each method first consults a
 * switch table that can hand the call to a proxy.
 */
package com.bribetro.base;

import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;

import com.bribetro.R;
import com.bribetro.common.LyricLog;
import com.bribetro.common.Util4Common;
import com.bribetro.common.Util4UI;
import com.bribetro.ui.base.CharacterUI20;
import com.bribetro.ui.base.ImageUI20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 单句歌词对象类
 */
public class Sentence {

    /**
     * 歌词的占位符类型
     */
    public static class PlaceholderType {
        /**
         * Passed as the type argument to generateText and generateImages to select producer-name
         * placeholders with avatar images; recLabelType selects recommendation-label handling.
         * Both are plain mutable statics, so comparisons read whatever value they hold at call
         * time.
         */
        public static int imageType = 1;
        public static int recLabelType = 2;
    }

    /** 句子的内容 (原始歌词字符) */
    public String text;

    /** 句子的开始时间 */
    public long startTime;

    /** 句子的持续时间 */
    public long duration;

    /** 单词/字组列表（可选） */
    public ArrayList<Character> characters;

    /** 行号（从1开始） */
    public int order = 1;

    /** UI信息（句/字）*/
    @Deprecated
    public ArrayList<SentenceUI> sentenceUIs = new ArrayList<>();
    /**
     * Lines produced by generateUILyricLines, cleared and rebuilt on every call; being
     * copy-on-write, a reader iterating it works on a snapshot while a rebuild replaces the
     * contents.
     */
    public CopyOnWriteArrayList<SentenceUI20> uiSentences = new CopyOnWriteArrayList<>();

    // 歌手数据: 第几个歌手->歌手姓名
    public ConcurrentHashMap<Integer, String> singerNames = new ConcurrentHashMap<>();

    // 推荐标签 recLabels
    public ConcurrentHashMap<Integer, RecLabel> recLabels = new ConcurrentHashMap<>();

    // ----------------公共方法------------------------
    /**
     * 生成本行歌词的内容（如果有占位符，则需要生成新文本）
     * @param uiParams 歌词绘制参数
     * @param showText 当前展示的文本
     * @param type 占位符类型
     * @return 插入占位符后的文本
     */
    public String generateText(LyricGenerateUIParams uiParams, String showText, int type) {
        // When this bit of the shared switch byte is set and the proxy reports the call as
        // supported, the proxy's result is returned instead of running the body below; every
        // method in this class opens with the same guard using its own byte, bit and id.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[622] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uiParams, showText, Integer.valueOf(type)}, this, 72178);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // 如果原始歌词已经被 engine 处理过，且带有 placeholder，则直接返回原始歌词即可。
        if (Util4Common.isBlank(showText)
                || showText.contains(uiParams.normalSuffix)) {
            // Blank text, or text already containing the normal placeholder, is returned as is, so
            // running this twice on its own output does not insert a second set of placeholders;
            // uiParams must be non-null because its suffix is read here.
            return showText;
        }
        // 歌手分词、分割符替换
        if (type == PlaceholderType.imageType) {
            // The image path also rebuilds singerNames, which generateImagesByTraverse later reads
            // to pick an avatar for each placeholder.
            return generateTextBySplit(uiParams, showText);
        }
        // Label placement is delegated together with this sentence's recLabels map; a type
        // matching neither constant falls through and returns the text unchanged.
        if (type == PlaceholderType.recLabelType) {
            showText = RecLabelHelper.getInstance().generateTextBySplit(uiParams, showText, recLabels);
        }
        return showText;
    }

    /**
     * 生成本行歌词每个占位符插入的 ImageUI20 list
     */
    public List<ImageUI20> generateImages(String text, LyricGenerateUIParams uiParams, int prefix, int type) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[622] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{text, uiParams, Integer.valueOf(prefix), Integer.valueOf(type)}, this, 72184);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Labels get a fresh list filled by RecLabelHelper; every other type goes to
        // generateImagesByTraverse, which only builds images for imageType, so an unknown type
        // yields an empty list.
        if (type == PlaceholderType.recLabelType) {
            // 推荐标签生成 imageUI
            ArrayList<ImageUI20> imageUI20s = new ArrayList<>();
            RecLabelHelper.getInstance().generateImageByTraverse(text, uiParams, prefix, imageUI20s, recLabels);
            return imageUI20s;
        } else {
            return generateImagesByTraverse(text, uiParams, prefix, type);
        }
    }

    // ----------------private 方法------------------------
    /**
     * 生成歌词行，插入 占位符
     * @param uiParams 歌词绘制参数
     * @param showText 当前展示行，生成歌词，插入占位符
     * @return 插入占位符后的文本
     */
    private String generateTextBySplit(LyricGenerateUIParams uiParams, String showText) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[623] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uiParams, showText}, this, 72187);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Cleared first so the keys written below start again at 1 and line up with the
        // placeholders inserted by this call; the early returns further down leave it empty.
        singerNames.clear();
        int count = 0;
        StringBuilder sb = new StringBuilder(showText);

        // 默认占位符号
        String suffix = uiParams.normalSuffix;
        String singer = showText;

        // 首先找到冒号所在的位置
        int colonLocation = -1;
        // The full-width colon is searched before the ASCII one and the first occurrence wins;
        // with no colon at all colonLocation stays -1, so names start at index 0 and the whole
        // line is treated as names. Example: in "词：A/B" the colon is at 1 and names start at 2.
        if (showText.contains("\uff1a")) {
            colonLocation = showText.indexOf("\uff1a");
        } else if (showText.contains(":")) {
            colonLocation = showText.indexOf(":");
        }

        // colonLocation + 1：冒号之后的位置，也是歌手名字的起始位置
        int singerStartLocation = colonLocation + 1;

        // The name part is everything after the colon, or the whole text when there is none.
        try {
            // 截取单句中的歌手名字部分
            singer = showText.substring(colonLocation + 1);
        } catch (Exception error) {
            Log.e("Sentence", "[generateTextBySplit] get singer text failed!");
            return showText;
        }

        try {
            // The slash test runs on the whole line, not only the name part; without one, the name
            // part is a single candidate that gets one placeholder and key 1 only when
            // ProducerHelper recognises it.
            if (!showText.contains("/")) {
                if (ProducerHelper.getInstance().hasProducer(singer)) {
                    // 单个歌手，直接将占位符号拼接到歌手名字前面
                    String temp = singer;
                    // Guards the insert position against the builder's length; when it fails
                    // nothing is inserted and no name is recorded.
                    if (singerStartLocation >= 0 && singerStartLocation <= sb.length()) {
                        sb.insert(singerStartLocation, suffix);
                        singerNames.put(1, temp);
                    } else {
                        Log.w("Sentence", "[generateTextBySplit] insertIndex is invalid! prefixIndex=" + singerStartLocation);
                    }
                }
            } else {
                // insertIndex tracks the position in the growing builder where the next name
                // begins. Example: "作曲：A/B" with both names recognised and suffix length s: names
                // start at 3, A gets a placeholder at 3, insertIndex jumps to 3+s+1+1, which is
                // where B now sits, B gets its placeholder, and singerNames becomes {1:A, 2:B}.
                String[] singers = singer.split("/");

                // 插入占位符的下标
                int insertIndex = 0;

                // 标记第几个歌手
                int producerId = 0;
                for (int i = 0; i < singers.length; i++) {
                    String temp = singers[i];
                    if (i == 0) {
                        // 如果是第一个歌手，需要加上冒号的偏移
                        insertIndex += singerStartLocation;
                    }

                    // An empty part, as between two consecutive slashes, moves the index only by
                    // the slash it stands for.
                    if (!temp.isEmpty()) {
                        if (ProducerHelper.getInstance().hasProducer(temp)) {
                            if (insertIndex >= 0 && insertIndex <= sb.length()) {
                                sb.insert(insertIndex, suffix);
                                // The extra 1 covers the slash after this name, which is why the
                                // continue below skips the shared slash increment; count numbers
                                // only recognised names, so unrecognised names take no key.
                                insertIndex = insertIndex + suffix.length() + temp.length() + 1;
                                count++;
                                singerNames.put(count, temp);
                            } else {
                                Log.w("Sentence", "[generateTextBySplit] insertIndex is invalid! insertIndex=" + insertIndex);
                            }
                            // 歌手分支不再额外加上 / 的偏移
                            continue;
                        } else {  // 不是歌手
                            // An unrecognised name is passed over by its length, and the slash
                            // increment below follows.
                            insertIndex += temp.length();
                        }
                    }

                    // 由于使用了/来分割歌手，所以每次都会有一个/，需要给index加上/的偏移
                    insertIndex++;
                }
            }
        } catch (Exception error) {
            // Any failure while splitting or inserting logs the error and returns the text without
            // placeholders.
            Log.e("Sentence", "[generateTextBySplit] error: ", error);
            return showText;
        }
        return sb.toString();
    }

    /**
     * 遍历占位符，生成 imageUI20
     * @param showText 当前句子要展示的文本
     * @param uiParams 绘制参数
     * @param prefix 之前已经处理过的占位符数量，用于定位歌手
     * @param type 当前处理的歌词绘制，是什么类型
     */
    private List<ImageUI20> generateImagesByTraverse(String showText, LyricGenerateUIParams uiParams, int prefix, int type) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[628] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{showText, uiParams, Integer.valueOf(prefix), Integer.valueOf(type)}, this, 72227);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // Every occurrence of the placeholder in showText is located, and its x offset is taken as
        // the width of the text before it, measured separately with the normal and the highlight
        // paint.
        List<ImageUI20> imageUI20s = new ArrayList<>();
        // 写入 image 数据
        // 默认的占位符
        String suffix = uiParams.normalSuffix;
        try {
            if (!Util4Common.isBlank(showText) && showText.contains(suffix)) {
                // A match is a substring from i to j equal to the suffix, which only happens when
                // j equals i plus the suffix length; all earlier j values are simply compared and
                // skipped.
                for (int i = 0; i < showText.length(); i++) {
                    for (int j = i + 1; j <= showText.length(); j++) {
                        if (showText.substring(i, j).equals(suffix)) {
                            // 占位符之前的文本
                            String temp = showText.substring(0, i);

                            // Left alignment: padding plus preceding width, e.g. padding 20 and
                            // preceding text 100 px wide put the image at 120; imageRight is the
                            // highlight-paint counterpart of imageLeft, not a right edge.
                            int imageLeft = (int) (uiParams.horizontalPadding + uiParams.normalPaint.measureText(temp));
                            int imageRight = (int) (uiParams.horizontalPadding + uiParams.highLightPaint.measureText(temp));
                            if (uiParams.gravity == Gravity.CENTER) {
                                // 居中对齐
                                float padding = (uiParams.width - uiParams.normalPaint.measureText(showText)) / 2;
                                float paddingForHighLight = (uiParams.width - uiParams.highLightPaint.measureText(showText)) / 2;

                                imageLeft = (int) (uiParams.normalPaint.measureText(temp) + padding);
                                imageRight = (int) (uiParams.highLightPaint.measureText(temp) + paddingForHighLight);
                            } else if (uiParams.gravity == Gravity.RIGHT) {
                                // 右对齐
                                float padding = uiParams.width - uiParams.horizontalPadding - uiParams.normalPaint.measureText(showText);
                                float paddingForHighLight = uiParams.width - uiParams.horizontalPadding - uiParams.highLightPaint.measureText(showText);

                                imageLeft = (int) (padding + uiParams.normalPaint.measureText(temp));
                                imageRight = (int) (paddingForHighLight + uiParams.highLightPaint.measureText(temp));
                            }

                            int normalLeft = imageLeft;
                            int highLightLeft = imageRight;

                            // prefix counts placeholders already consumed in the whole sentence
                            // and is raised before the lookup, so the first placeholder of the
                            // first line reads key 1; it advances on every match even when no name
                            // or producer is found for it.
                            if (type == PlaceholderType.imageType) {
                                prefix++;
                                String singer = singerNames.get(prefix);
                                if (singer != null) {
                                    // The image is as wide as the producer's name drawn with the
                                    // normal paint, and starts from the default avatar drawable
                                    // before the producer is attached.
                                    int imageWidth = (int) uiParams.normalPaint.measureText(singer);

                                    // 获取歌手对象
                                    Producer producer = ProducerHelper.getInstance().getProducer(singer);
                                    if (producer != null) {
                                        ImageUI20 imageUI = new ImageUI20(uiParams.context, normalLeft, highLightLeft, uiParams.normalTextSize, uiParams.highlightTextSize, imageWidth, R.drawable.default_avatar);
                                        imageUI.setProducer(producer);
                                        imageUI20s.add(imageUI);
                                        // 由于已经有遍历写入ImageUI，所以直接跳出占位符遍历，否则可能打乱占位符顺序
                                        i = j;
                                        // Leaves the inner loop so the outer scan resumes beyond
                                        // the placeholder just handled instead of matching inside
                                        // it again.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure the images built so far are still returned.
            Log.e("Sentence", "[generateImageByTraverse] error: ", e);
        }
        return imageUI20s;
    }

    // --------------- 对外接口 start，原有渲染逻辑 -----------------
    /**
     * 生成本行歌词视图的配置。分为三部分：生成本行占位符、生成本行推荐标签、分割多行歌词
     *
     * <br>使用了 {@link Util4UI#splitLines(String, Paint, int, int)} 分割。
     * @param uiParams 歌词绘制参数
     * @param prefixImageUI 本句第一行 UI 的行序号，每折出一行加一
     * @param replaceText 是否插入占位符（歌手 / 推荐标签）
     * @return 参数无效时返回 false
     */
    public boolean generateUILyricLines(LyricGenerateUIParams uiParams, int prefixImageUI, boolean replaceText) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[606] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uiParams, Integer.valueOf(prefixImageUI), Boolean.valueOf(replaceText)}, this, 72052);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null params object or a non-positive width returns false before uiSentences is
        // cleared, so earlier lines stay in place.
        if (uiParams == null || uiParams.width <= 0) {
            LyricLog.error("Sentence", " [generateUILyricLineList] width <= 0, return.");
            return false;
        }
        // 每次生成之前，先清空数据重新生成。
        uiSentences.clear();
        // The wrap paint is used only to decide whether the text fits and to split it; offsets are
        // measured with the normal and highlight paints.
        Paint paintWrap = uiParams.wrapPaint;
        String showText = text;
        // 歌手处理
        boolean hasArtist = false;
        // Placeholders are considered only when replaceText is true, and a producer-tagged line
        // takes precedence over a recommendation-label line, as the else-if below shows.
        if (replaceText && ProducerHelper.getInstance().isProducerTagged(showText)) {
            hasArtist = true;
        }
        boolean hasRecLabel = false;
        if (replaceText && RecLabelHelper.getInstance().isSpecialSentence(this)) {
            hasRecLabel = true;
        }

        // 有歌手
        if (hasArtist) {
            showText = generateText(uiParams, text, PlaceholderType.imageType);
        } else if (hasRecLabel) {
            // 推荐标签
            showText = generateText(uiParams, text, PlaceholderType.recLabelType);
        }

        // 判断句子长度是否超出屏幕宽度（减去两侧 padding）
        int wrapTextWidth = (int) paintWrap.measureText(showText);
        // The text fits when its wrap-paint width is at most width minus padding on both sides,
        // e.g. 1080 wide with padding 40 leaves 1000 px.
        if (wrapTextWidth <= uiParams.width - uiParams.horizontalPadding * 2) { // 句子长度小于歌词屏幕宽度

            // 设置歌词的偏移量
            int normalLeft = uiParams.horizontalPadding;
            int highLightLeft = uiParams.horizontalPadding;
            // Normal and highlight offsets are kept apart because the two paints can measure the
            // same text differently; centring uses the full width without padding.
            if (uiParams.gravity == Gravity.CENTER) {
                normalLeft = (int)((uiParams.width - uiParams.normalPaint.measureText(showText)) / 2);
                highLightLeft = (int)((uiParams.width - uiParams.highLightPaint.measureText(showText)) / 2);
            } else if (uiParams.gravity == Gravity.RIGHT) {
                normalLeft = (int)(uiParams.width - uiParams.horizontalPadding - uiParams.normalPaint.measureText(showText));
                highLightLeft = (int)(uiParams.width - uiParams.horizontalPadding - uiParams.highLightPaint.measureText(showText));
            }

            List<ImageUI20> imageUI20s = new ArrayList<>();
            // The whole sentence is one line here, so image numbering starts at 0.
            if (hasArtist) {
                imageUI20s = generateImages(showText, uiParams, 0, PlaceholderType.imageType);
            } else if (hasRecLabel) {
                // 生成推荐标签
                imageUI20s = generateImages(showText, uiParams, 0, PlaceholderType.recLabelType);
            }

            // 逐字歌词
            if (characters != null && !hasArtist && !hasRecLabel) {
                // Per-character timings are carried only when no placeholder was inserted;
                // otherwise the line is timed by the sentence's own startTime and duration.
                ArrayList<CharacterUI20> characterUIs = new ArrayList<>();
                for (int charPosition = 0; charPosition < characters.size(); charPosition++) {
                    Character c = characters.get(charPosition);
                    characterUIs.add(new CharacterUI20(c.startTime, c.duration, c.start, c.end));
                }
                SentenceUI20 lineUI20 = new SentenceUI20(showText, normalLeft, highLightLeft, prefixImageUI, characterUIs, imageUI20s);
                uiSentences.add(lineUI20);
            } else {
                SentenceUI20 lineUI20 = new SentenceUI20(showText, normalLeft, highLightLeft, prefixImageUI, startTime, duration, imageUI20s);
                uiSentences.add(lineUI20);
            }
        } else { // 句子要折行显示
            // With wrapEnabled an oversized sentence stays on one line at horizontalPadding
            // whatever the gravity, and here the per-character branch checks only that characters
            // is non-null.
            if (uiParams.wrapEnabled) {    // 超大歌词单行显示
                List<ImageUI20> imageUI = new ArrayList<>();
                if (hasArtist) {
                    imageUI = generateImages(showText, uiParams, 0, PlaceholderType.imageType);
                } else if (hasRecLabel) {
                    imageUI = generateImages(showText, uiParams, 0, PlaceholderType.recLabelType);
                }
                // 超大歌词单行显示
                if (characters != null) {
                    ArrayList<CharacterUI20> characterUIs = new ArrayList<>();
                    for (int k = 0; k < characters.size(); k++) {
                        Character character = characters.get(k);
                        characterUIs.add(new CharacterUI20(character.startTime, character.duration, character.start, character.end));
                    }
                    SentenceUI20 lineUI20 = new SentenceUI20(showText, uiParams.horizontalPadding, uiParams.horizontalPadding, prefixImageUI, characterUIs, imageUI);
                    uiSentences.add(lineUI20);
                } else {
                    SentenceUI20 lineUI20 = new SentenceUI20(showText, uiParams.horizontalPadding, uiParams.horizontalPadding, prefixImageUI, startTime, duration, imageUI);
                    uiSentences.add(lineUI20);
                }
            } else {
                // 设置歌词的偏移量
                int normalLeft = uiParams.horizontalPadding;
                int highLightLeft = uiParams.horizontalPadding;

                // 拆分多行内容
                String[] showTexts = Util4UI.splitLines(showText, paintWrap, uiParams.width - uiParams.horizontalPadding * 2, uiParams.width - uiParams.horizontalPadding * 2);

                // 生成歌词行
                int lines = showTexts.length;
                // Both width arguments of splitLines are the content width, width minus padding on
                // both sides.
                if (lines > 0) {
                    // 已处理过的占位符数量，用于定位下一个占位符对应的歌手或标签
                    int imagePrefix = 0;

                    // 逐字歌词的前一个
                    long preCharStartTM = 0, preCharDuration = 0;

                    // 记录当前遍历到全句的哪个位置了（本行行尾位置）
                    int sentenceCharPreLineCnt = 0;

                    // 下一行开始遍历逐字歌词的下标
                    int charCursor = 0;

                    // 逐字歌词，当前这一句有没有占用前一句的下标
                    boolean isCharInter = false;

                    // characterUI 子歌词的结束下标
                    int charEnd = 0;

                    // 记录全句的逐字歌词前一句歌词结束的位置
                    int sentenceCharPreEnd = 0;

                    // Offsets are recomputed for every wrapped line from that line's own measured
                    // width.
                    for (int i = 0; i < showTexts.length; i++) {
                        // 设置歌词的偏移量
                        normalLeft = uiParams.horizontalPadding;
                        highLightLeft = uiParams.horizontalPadding;
                        if (uiParams.gravity == Gravity.CENTER) {
                            normalLeft = (int)((uiParams.width - uiParams.normalPaint.measureText(showTexts[i])) / 2);
                            highLightLeft = (int)((uiParams.width - uiParams.highLightPaint.measureText(showTexts[i])) / 2);
                        } else if (uiParams.gravity == Gravity.RIGHT) {
                            normalLeft = (int)(uiParams.width - uiParams.horizontalPadding - uiParams.normalPaint.measureText(showTexts[i]));
                            highLightLeft = (int)(uiParams.width - uiParams.horizontalPadding - uiParams.highLightPaint.measureText(showTexts[i]));
                        }

                        List<ImageUI20> imageUI20s = new ArrayList<>();
                        if (hasArtist) {
                            // Names continue across lines: imagePrefix grows by the images built
                            // on this line, so the next line's first placeholder reads the
                            // following singerNames key, while label lines advance it by exactly
                            // one each.
                            imageUI20s = generateImages(showTexts[i], uiParams, imagePrefix, PlaceholderType.imageType);
                            imagePrefix += imageUI20s.size();
                        } else if (hasRecLabel){
                            imageUI20s = generateImages(showTexts[i], uiParams, imagePrefix, PlaceholderType.recLabelType);
                            imagePrefix += 1;
                        }

                        // 逐字歌词的处理
                        if (characters != null && !hasArtist && !hasRecLabel) {
                            ArrayList<CharacterUI20> characterUIs = new ArrayList<>();

                            // 记录全句（包含了此行之前的多行）歌词的行尾位置，从而查询逐字歌词的范围
                            sentenceCharPreLineCnt += showTexts[i].length();

                            // 遍历逐字歌词，从 charCursor 开始，找到横跨行尾的逐字歌词
                            int j = charCursor;
                            while (j < characters.size()) {
                                Character c = characters.get(j);
                                // 没有横跨本行行尾的逐字歌词
                                if (c.start > sentenceCharPreLineCnt || c.end < sentenceCharPreLineCnt) {
                                    int lleft;
                                    if (c.start >= sentenceCharPreEnd) {
                                        preCharStartTM = c.startTime;
                                        preCharDuration = c.duration;
                                        // When isCharInter is set, one more index is subtracted so
                                        // the character after the break lines up with the new
                                        // line's indices.
                                        lleft = c.start - sentenceCharPreEnd - (isCharInter ? 1 : 0);   // 去除前一句的下标
                                        charEnd = c.end - sentenceCharPreEnd - (isCharInter ? 1 : 0);
                                    } else {
                                        preCharStartTM = c.startTime + preCharDuration;
                                        preCharDuration = Math.max(c.duration - preCharDuration, 0);
                                        charEnd = Math.max(c.end - sentenceCharPreEnd - (isCharInter ? 1 : 0), 0);
                                        lleft = 0;   // 去除前一句的下标
                                    }

                                    // Pieces of zero or negative width are dropped.
                                    if (charEnd > lleft) {
                                        characterUIs.add(new CharacterUI20(preCharStartTM, preCharDuration, lleft, charEnd));
                                    }
                                    j++;
                                    continue;
                                }

                                // 逐字歌词，横跨了折行歌词。需要重新拆分该逐字歌词
                                if (i == 0) {
                                    preCharStartTM = c.startTime;
                                } else {
                                    preCharStartTM = Math.max(c.startTime, preCharStartTM + preCharDuration);
                                }
                                int destEnd = sentenceCharPreLineCnt - sentenceCharPreEnd;
                                if (preCharStartTM <= c.startTime) {    // 本行初始点不晚于逐字歌词的初始点
                                    int destStart = sentenceCharPreLineCnt - c.start;
                                    int destLen = c.end - c.start;
                                    if (destLen > 0 && duration > 0) {
                                        // The first piece's duration is the character's duration
                                        // scaled by how much of it falls before the line end: 2 of
                                        // 4 indices of [2,6) for 400 gives 200.
                                        preCharDuration = destStart * c.duration / destLen;
                                    } else {
                                        preCharDuration = 0;
                                    }
                                    characterUIs.add(new CharacterUI20(preCharStartTM, preCharDuration, charEnd, destEnd));
                                } else {
                                    int destStart = destEnd - charEnd;
                                    int destLen = c.end - c.start;
                                    if (destLen > 0 && duration > 0) {
                                        // When the piece starts later than the character itself,
                                        // its duration is instead scaled from the sentence's
                                        // duration by the piece's index span over the character's
                                        // length.
                                        preCharDuration = duration * destStart / destLen;
                                    } else {
                                        preCharDuration = 0;
                                    }
                                    characterUIs.add(new CharacterUI20(preCharStartTM, preCharDuration, charEnd, destEnd));
                                }
                                charCursor = j + 1;
                                Character nextC = charCursor < characters.size() ? characters.get(charCursor) : null;
                                // A character ending exactly at the line end is done and the
                                // cursor moves past it. Otherwise, when the next character begins
                                // one index past the line end, isCharInter is set. If not, the
                                // cursor stays on this character so its remainder is placed on the
                                // next line.
                                if (c.end != sentenceCharPreLineCnt) { // 该逐字歌词没有在本行结尾
                                    if (nextC != null && nextC.start == sentenceCharPreLineCnt + 1) {
                                        isCharInter = true;
                                    } else {
                                        // 下一行继续处理该逐字歌词的剩余部分
                                        charCursor = j;
                                    }
                                }
                                charEnd = 0;
                                break;
                            }
                            SentenceUI20 lineUI20 = new SentenceUI20(showTexts[i], normalLeft, highLightLeft, prefixImageUI, characterUIs, imageUI20s);
                            uiSentences.add(lineUI20);
                            // Advancing by this line's length makes it the next line's start
                            // index; prefixImageUI gives each emitted line its own sequence
                            // number.
                            sentenceCharPreEnd += showTexts[i].length();
                            prefixImageUI += 1;
                        } else {
                            // 按照每行的字数比例，计算行开始时间和持续时间
                            long lstartTM = (long) ((float) duration * sentenceCharPreEnd / showText.length()) + startTime;
                            // Without per-character data, each line is timed by its share of
                            // characters. Example: startTime 10000, duration 3000, 30 characters,
                            // and a line starting at index 12 with 18 characters give a start of
                            // 11200, from the line above, and a duration of 1800.
                            long lduration = (long) ((float) duration * showTexts[i].length() / showText.length());
                            SentenceUI20 lineUI20 = new SentenceUI20(showTexts[i], normalLeft, highLightLeft, prefixImageUI, lstartTM, lduration, imageUI20s);
                            uiSentences.add(lineUI20);
                            sentenceCharPreEnd += showTexts[i].length();
                            prefixImageUI += 1;
                        }
                    }
                }
            }
        }

        // True is returned whenever the width check passed, even if splitting produced no lines.
        return true;
    }

    /**
     * 生成UI前的初始化 单句对象
     * @param paint 正常展示的画笔
     * @param paintHider 蒙层画笔
     * @param sentenceMaxWidth 画布宽度
     */
    @Deprecated
    public boolean generateLegacyUILyricLines(Paint paint, Paint paintHider, int sentenceMaxWidth, boolean needWrap, int gravity) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[604] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{paint, paintHider, Integer.valueOf(sentenceMaxWidth), Boolean.valueOf(needWrap), Integer.valueOf(gravity)}, this, 72035);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        LyricLog.debug("Sentence", " [generateUILyricLineList] ");
        // Only the width is validated here; both paints and the text are measured without null
        // checks.
        if (sentenceMaxWidth <= 0) {
            LyricLog.error("Sentence", " [generateUILyricLineList] width <= 0, return.");
            return false;
        }

        //每次生成之前，先清空数据重新生成。
        sentenceUIs.clear();

        String showText = text;
        // 只占用一行，那么可以不用折行
        if ((int) paint.measureText(showText) <= sentenceMaxWidth) {
            // Both x and y are horizontal offsets, x from the hider paint and y from the normal
            // paint; >> 1 halves the free space, e.g. width 1000 and a 600 px line give 200. Left
            // gravity uses 0, and no padding applies anywhere in this method.
            int x = 0, y = 0;
            if (gravity == Gravity.CENTER) {
                x = (sentenceMaxWidth - (int) paintHider.measureText(showText)) >> 1;
                y = (sentenceMaxWidth - (int) paint.measureText(showText)) >> 1;
            } else if (gravity == Gravity.RIGHT) {
                x = sentenceMaxWidth - (int) paintHider.measureText(showText);
                y = sentenceMaxWidth - (int) paint.measureText(showText);
            }
            SentenceUI lineUI = new SentenceUI(showText, x, y, characters);
            sentenceUIs.add(lineUI);
        } else if (needWrap) {
            // With needWrap the whole text is kept as one line at offset 0, carrying the full
            // characters list unchanged.
            SentenceUI lineUI = new SentenceUI(showText, 0, 0, characters);
            sentenceUIs.add(lineUI);
        } else {
            // 拆分多行内容
            String[] showTexts = Util4UI.splitLines(showText, paint, sentenceMaxWidth, sentenceMaxWidth);
            // 生成歌词行
            int lines = showTexts.length;
            if (lines > 0) {
                // 本行行尾在全句中的位置
                int sentenceCharPreLineCnt = 0;
                // 下一行开始遍历逐字歌词的下标
                int charCursor = 0;
                long preCharDuration = 0;
                // 逐字歌词，当前这一句有没有占用前一句的下标
                boolean isCharInter = false;
                long preCharStartTM = 0;
                // 子歌词的结束下标
                int charEnd = 0;
                // 前一行结束的位置
                int sentenceCharPreEnd = 0;

                // Character pieces are cut and rebased with the same cursor, offset and split
                // arithmetic as in generateUILyricLines, but stored as Character objects; without
                // characters each line gets a null list.
                for (int i = 0; i < lines; i++) {
                    int x, y;
                    if (gravity == Gravity.CENTER) {
                        x = (sentenceMaxWidth - (int) paintHider.measureText(showTexts[i])) >> 1;
                        y = (sentenceMaxWidth - (int) paint.measureText(showTexts[i])) >> 1;
                    } else if (gravity == Gravity.RIGHT) {
                        x = sentenceMaxWidth - (int) paintHider.measureText(showTexts[i]);
                        y = sentenceMaxWidth - (int) paint.measureText(showTexts[i]);
                    } else {
                        x = 0;
                        y = 0;
                    }

                    ArrayList<Character> cs;
                    // 逐字歌词的处理
                    if (characters != null) {
                        cs = new ArrayList<>();
                        sentenceCharPreLineCnt += showTexts[i].length();
                        int j = charCursor;
                        while (j < characters.size()) {
                            Character c = characters.get(j);
                            if (c.start > sentenceCharPreLineCnt || c.end < sentenceCharPreLineCnt) {  // 当前字没有横跨行尾
                                int lleft;
                                if (c.start >= sentenceCharPreEnd) {
                                    preCharStartTM = c.startTime;
                                    preCharDuration = c.duration;
                                    lleft = c.start - sentenceCharPreEnd - (isCharInter ? 1 : 0);   // 去除前一句的下标
                                    charEnd = c.end - sentenceCharPreEnd - (isCharInter ? 1 : 0);
                                } else {
                                    preCharStartTM = c.startTime + preCharDuration;
                                    preCharDuration = Math.max(c.duration - preCharDuration, 0);
                                    charEnd = Math.max(c.end - sentenceCharPreEnd - (isCharInter ? 1 : 0), 0);
                                    lleft = 0;
                                }

                                if (charEnd > lleft) {
                                    cs.add(new Character(preCharStartTM, preCharDuration, lleft, charEnd));
                                }
                                j++;
                                continue;
                            }

                            // 该逐字歌词横跨了两行
                            if (i == 0) {
                                preCharStartTM = c.startTime;
                            } else {
                                preCharStartTM = Math.max(c.startTime, preCharStartTM + preCharDuration);
                            }
                            int destEnd = sentenceCharPreLineCnt - sentenceCharPreEnd;
                            if (preCharStartTM <= c.startTime) {    // 本行初始点不晚于逐字歌词的初始点
                                int destStart = sentenceCharPreLineCnt - c.start;
                                int destLen = c.end - c.start;
                                if (destLen > 0 && duration > 0) {
                                    preCharDuration = destStart * c.duration / destLen;
                                } else {
                                    preCharDuration = 0;
                                }
                                cs.add(new Character(preCharStartTM, preCharDuration, charEnd, destEnd));
                            } else {
                                int destStart = destEnd - charEnd;
                                int destLen = c.end - c.start;
                                if (destLen > 0 && duration > 0) {
                                    preCharDuration = duration * destStart / destLen;
                                } else {
                                    preCharDuration = 0;
                                }
                                cs.add(new Character(preCharStartTM, preCharDuration, charEnd, destEnd));
                            }
                            charCursor = j + 1;
                            Character next = charCursor < characters.size() ? characters.get(charCursor) : null;
                            if (c.end != sentenceCharPreLineCnt) {    // 判断是否还存在一半字的内容
                                if (next != null && next.start == sentenceCharPreLineCnt + 1) {
                                    isCharInter = true;
                                } else {
                                    charCursor = j;
                                }
                            }
                            charEnd = 0;
                            break;
                        }
                        sentenceCharPreEnd += showTexts[i].length();
                    } else {
                        cs = null;
                    }

                    SentenceUI lineUI = new SentenceUI(showTexts[i], x, y, cs);
                    sentenceUIs.add(lineUI);
                }
            }
        }
        return true;
    }

    /**
     * 复制本句
     * @return 复制后的新对象
     */
    public Sentence copy() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[603] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 72028);
            if (proxyResult.isSupported) {
                return (Sentence) proxyResult.result;
            }
        }
        // The characters list and both UI lists are new containers holding the same element
        // objects, so changing an element is seen by both sentences, while rebuilding lines on one
        // clears only its own lists.
        Sentence newOne = new Sentence();
        newOne.text = text;
        newOne.duration = duration;
        newOne.startTime = startTime;
        if (characters != null) {
            newOne.characters = new ArrayList<>();
            newOne.characters.addAll(characters);
        }
        newOne.sentenceUIs.addAll(sentenceUIs);
        newOne.uiSentences.addAll(uiSentences);
        newOne.singerNames.putAll(singerNames);
        newOne.recLabels.putAll(recLabels);
        newOne.order = order;
        return newOne;
    }

    /**
     * 获取经计算的歌词行数（旧版 SentenceUI）
     */
    public int getLineCount() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[630] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 72243);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Counts only legacy lines, so it reads 0 until generateLegacyUILyricLines has run.
        return sentenceUIs.size();
    }

    /**
     * Returns the live list rather than a copy; the next generateUILyricLines call clears and
     * refills the same object.
     */
    public CopyOnWriteArrayList<SentenceUI20> getUILines() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[631] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 72250);
            if (proxyResult.isSupported) {
                return (CopyOnWriteArrayList) proxyResult.result;
            }
        }
        return uiSentences;
    }

    /**
     * 与 {@link #getLineCount()} 的差异，这里计算的是 SentenceUI20 的行数。
     * @return ui行数
     */
    public int getUILineCount() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[631] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 72251);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Reads 0 until generateUILyricLines has produced lines, and after a call that returned
        // false it still reports the previous count.
        return uiSentences.size();
    }

    /**
     * Returns the live legacy list, which generateLegacyUILyricLines clears and refills in place.
     */
    public ArrayList<SentenceUI> getLegacyUILines() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[631] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 72249);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        return sentenceUIs;
    }
}

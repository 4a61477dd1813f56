package com.tencent.qqmusicpad.business.online;

/**
 * The keys of the singer page's fixed categories, in the order of its tabs: Chinese male, female
 * and group singers, Japanese and Korean ones, European and American ones, and the others.
 */
public class SingerCategoryKeys {

    public static final String[] keys = {
            "china_man", "china_woman", "china_combination",
            "j_sk_man", "j_sk_woman", "j_sk_combination",
            "e_a_man", "e_a_woman", "e_a_combination",
            "other"};
}

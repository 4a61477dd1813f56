package com.lordaren.qqmusiccar;

public final class R {
    private R() {
    }
    public static final class attr {
        public static final int skinAlertDialogBackground = 0x7f0304e8;
        public static final int skinAlertDialogControlHighlightColor = 0x7f0304e9;
        public static final int skinAlertDialogListDivider = 0x7f0304ea;
        public static final int skinAlertDialogListItemTextColor = 0x7f0304eb;
        public static final int skinAlertDialogMessageTextColor = 0x7f0304ec;
        public static final int skinAlertDialogNegativeButtonTextColor = 0x7f0304ed;
        public static final int skinAlertDialogNeutralButtonTextColor = 0x7f0304ee;
        public static final int skinAlertDialogPositiveButtonTextColor = 0x7f0304ef;
        public static final int skinAlertDialogTitleTextColor = 0x7f0304f0;
        public static final int skinListChoiceIndicatorMultiple = 0x7f0304f1;
        public static final int skinListChoiceIndicatorSingle = 0x7f0304f2;
        public static final int srcCompat = 0x7f030507;
        public static final int textAllCaps = 0x7f030565;
        public static final int textSizeAndWeight = 0x7f0305b6;
        public static final int textWeight = 0x7f0305ba;
        public static final int tint = 0x7f0305d3;
        public static final int type = 0x7f03060d;

        private attr() {
        }
    }

    public static final class id {
        public static final int bodyL32R = 0x7f0800e8;
        public static final int bodyM28R = 0x7f0800e9;
        public static final int bodyS24R = 0x7f0800ea;
        public static final int bold = 0x7f0800eb;
        public static final int custom = 0x7f080177;
        public static final int headLineM56D = 0x7f080297;
        public static final int headLineM56M = 0x7f080298;
        public static final int headLineM68D = 0x7f080299;
        public static final int headLineS48D = 0x7f08029a;
        public static final int headLineS48M = 0x7f08029b;
        public static final int markM18M = 0x7f080462;
        public static final int markM18R = 0x7f080463;
        public static final int medium = 0x7f08047f;
        public static final int normal = 0x7f080548;
        public static final int number = 0x7f080553;
        public static final int titleL40D = 0x7f0807e5;
        public static final int titleL40M = 0x7f0807e6;
        public static final int titleL80D = 0x7f0807e7;
        public static final int titleM32D = 0x7f0807e8;
        public static final int titleM32M = 0x7f0807e9;
        public static final int titleMPlus36D = 0x7f0807ea;
        public static final int titleMPlus36M = 0x7f0807eb;
        public static final int titleS24M = 0x7f0807ec;
        public static final int titleS28D = 0x7f0807ed;
        public static final int titleS28M = 0x7f0807ee;

        private id() {
        }
    }

    public static final class styleable {
        public static final int FontCompatTextView_textSizeAndWeight = 0x00000000;
        public static final int FontCompatTextView_textWeight = 0x00000001;
        public static final int FontCompatTextView_type = 0x00000002;
        public static final int SkinBackgroundHelper_android_background = 0x00000000;
        public static final int SkinCompatButton_textSizeAndWeight = 0x00000000;
        public static final int SkinCompatImageView_android_src = 0x00000000;
        public static final int SkinCompatImageView_android_tint = 0x00000001;
        public static final int SkinCompatImageView_srcCompat = 0x00000002;
        public static final int SkinCompatImageView_tint = 0x00000003;
        public static final int SkinCompatProgressBar_android_indeterminateDrawable = 0x00000000;
        public static final int SkinCompatProgressBar_android_progressDrawable = 0x00000001;
        public static final int SkinCompatTextHelper_android_drawableBottom = 0x00000002;
        public static final int SkinCompatTextHelper_android_drawableEnd = 0x00000006;
        public static final int SkinCompatTextHelper_android_drawableLeft = 0x00000003;
        public static final int SkinCompatTextHelper_android_drawableRight = 0x00000004;
        public static final int SkinCompatTextHelper_android_drawableStart = 0x00000005;
        public static final int SkinCompatTextHelper_android_drawableTop = 0x00000001;
        public static final int SkinCompatTextHelper_android_textAppearance = 0x00000000;
        public static final int SkinTextAppearance_android_shadowColor = 0x00000005;
        public static final int SkinTextAppearance_android_shadowDx = 0x00000006;
        public static final int SkinTextAppearance_android_shadowDy = 0x00000007;
        public static final int SkinTextAppearance_android_shadowRadius = 0x00000008;
        public static final int SkinTextAppearance_android_textColor = 0x00000003;
        public static final int SkinTextAppearance_android_textColorHint = 0x00000004;
        public static final int SkinTextAppearance_android_textSize = 0x00000000;
        public static final int SkinTextAppearance_android_textStyle = 0x00000002;
        public static final int SkinTextAppearance_android_typeface = 0x00000001;
        public static final int SkinTextAppearance_textAllCaps = 0x00000009;
        public static final int[] FontCompatTextView = new int[]{0x7f0305b6, 0x7f0305ba, 0x7f03060d};
        public static final int[] SkinBackgroundHelper = new int[]{0x010100d4};
        public static final int[] SkinCompatButton = new int[]{0x7f0305b6};
        public static final int[] SkinCompatImageView = new int[]{0x01010119, 0x01010121, 0x7f030507, 0x7f0305d3};
        public static final int[] SkinCompatProgressBar = new int[]{0x0101013b, 0x0101013c};
        public static final int[] SkinCompatTextHelper = new int[]{0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};
        public static final int[] SkinTextAppearance = new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x7f030565};

        private styleable() {
        }
    }
}

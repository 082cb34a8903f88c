/*
 * Copies resource values from the app's generated R class into static final fields. They are
 * grouped the way R groups them (layouts, view ids, styles, styleables), so code in this package
 * reads them through this one class.
 */
package com.solvinia.android.res;

import com.dornelio.R;

/**
 * The app's resources that the android layer reads, by role.
 */
public class AppResources {

    /**
     * Layout ids, the kind of value LayoutInflater.inflate and setContentView take.
     */
    public static class LayoutResources {
        public static final int custom_alert_dialog = R.layout.custom_alert_dialog;
        public static final int tabbed_fragment = R.layout.tabbed_fragment;
    }

    public static class IdResources {
        public static final int tv_message_body = R.id.tv_message_body;
        public static final int pb_loading = R.id.pb_loading;
        public static final int view_pager = R.id.view_pager;
        public static final int tab_indicator = R.id.tab_indicator;
    }

    public static class StyleResources {
        public static final int loading_dialog_theme = R.style.loading_dialog_theme;
        public static final int tab_fragment_theme = R.style.tab_fragment_theme;
    }

    public static class StyleableResources {
        /**
         * ProgressWheel is the attribute array given to obtainStyledAttributes. Each
         * ProgressWheel_* value below is an index into the TypedArray that call returns, not a
         * resource id.
         */
        public static final int[] ProgressWheel = R.styleable.ProgressWheel;
        public static final int ProgressWheel_barWidth = R.styleable.ProgressWheel_barWidth;
        public static final int ProgressWheel_rimWidth = R.styleable.ProgressWheel_rimWidth;
        public static final int ProgressWheel_spinSpeed = R.styleable.ProgressWheel_spinSpeed;
        public static final int ProgressWheel_animationDelay = R.styleable.ProgressWheel_animationDelay;
        public static final int ProgressWheel_progressColor = R.styleable.ProgressWheel_progressColor;
        public static final int ProgressWheel_barLength = R.styleable.ProgressWheel_barLength;
        public static final int ProgressWheel_textSize = R.styleable.ProgressWheel_textSize;
        public static final int ProgressWheel_textColor = R.styleable.ProgressWheel_textColor;
        public static final int ProgressWheel_text = R.styleable.ProgressWheel_text;
        public static final int ProgressWheel_rimColor = R.styleable.ProgressWheel_rimColor;
        public static final int ProgressWheel_circleColor = R.styleable.ProgressWheel_circleColor;
    }
}

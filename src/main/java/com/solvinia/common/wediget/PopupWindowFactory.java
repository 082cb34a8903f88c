/*
 * Builds ready-configured PopupWindow instances for plain and bottom lists, a service grid,
 * like/comment actions, a red envelope result, company selection and a price label. Each static
 * method creates or inflates a content view, binds the caller's adapter and click handlers, and
 * wraps the view in a PopupWindow. Every window is made focusable so it takes key and touch input
 * first. No method shows its window, so the caller must position and show the returned popup. Some
 * methods dismiss the window from a click listener that captures a final reference to it, and no
 * state is kept between calls.
 */
package com.solvinia.common.wediget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.allparks.ui.ActMyParks;
import com.solvinia.circle.bean.ui.WaveInfo;

/**
 * Holds only static builders and one nested listener type, with no fields.
 */
public class PopupWindowFactory {

    /**
     * 生成一个popuWindow的listView
     * @param activity 宿主activity
     * @param adapter listView的数据适配器
     * @param title 未使用
     * @param target 未使用
     * @param onItemClick 弹出选择具体的内容的动作处理, 可空
     */
    public static PopupWindow createSimpleListPopup(Activity activity, BaseAdapter adapter, String title, TextView target, AdapterView.OnItemClickListener onItemClick) {
        ListView listView = new ListView(activity);
        // A transparent cache color hint stops the list from drawing a solid color behind rows
        // while it scrolls.
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        // Single choice mode lets the list keep one item checked, so the adapter can highlight the
        // current selection.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.service_list_divider));
        // Forces the divider to 1 pixel whatever the drawable's own height is.
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));//去掉选择色
        listView.setBackgroundColor(Color.WHITE);
        
        // With a null listener no item listener is set, and item clicks never dismiss this window,
        // so a caller that wants that must dismiss it from its own listener.
        if (onItemClick != null) {
            listView.setOnItemClickListener(onItemClick);
        }
        
        // Full width, with height following the list content.
        PopupWindow window = new PopupWindow(listView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
        window.setFocusable(true);
        window.setTouchable(true);
        // Outside touches are accepted, so a tap outside the list can close the popup while it has
        // a background.
        window.setOutsideTouchable(true);
        
        return window;
    }

    /**
     * 展示支持的服务的列表, 点击顶部区域关闭
     */
    public static PopupWindow createGridPopup(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClick, boolean isIndex) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means layout parameters on the layout's root element are not
        // applied, so the popup's own size at construction governs.
        View gridview = inflater.inflate(R.layout.oa_view_institution_privilege_service_gridview, null);
        GridView gv_service_type = (GridView) gridview.findViewById(R.id.gv_service_type);
        // Only when isIndex is true is the grid painted white; otherwise it keeps the layout's
        // background.
        if(isIndex){
            gv_service_type.setBackgroundColor(Color.WHITE);
        }
        gv_service_type.setAdapter(adapter);
        gv_service_type.setOnItemClickListener(onItemClick);
        // The window fills the screen in both directions, so the rel_top region of the layout
        // stays visible and acts as the close area.
        final PopupWindow window = new PopupWindow(gridview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // An empty drawable gives the window a background, which outside-touch and back-key
        // dismissal rely on, without painting a color.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The anonymous listener captures the final window, so a tap anywhere in rel_top closes
        // this popup.
        gridview.findViewById(R.id.rel_top).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        return window;
    }

    /**
     * 底部弹出选择列表
     * 
     * @param context 上下文
     * @param adapter 数据
     * @param onItemClick 选择列表项的动作处理, 可空
     */
    public static PopupWindow createBottomListPopup(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClick) {
        ListView listView = new ListView(context);
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        // The divider is a flat color taken from the list_divider color resource, not a drawable
        // resource as in the simple list.
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.list_divider)));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));//去掉选择色
        listView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e7e7e7")));
        
        if (onItemClick != null) {
            listView.setOnItemClickListener(onItemClick);
        }
        
        PopupWindow window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the AnimBottom style for the window's enter and exit animations.
        window.setAnimationStyle(R.style.AnimBottom);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        
        return window;
    }
    
    /**
     * 评论弹出窗口中点赞和评论的回调
     */
    public interface CommentActionListener {

        public void onPraise();

        public void onComment();
    }
        
        /**
         * 点赞/评论的弹出窗口, 已点赞时显示取消
         */
        public static PopupWindow createCommentPopup(final WaveInfo info, final Context context, final CommentActionListener listener, int width, int height) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.comment_popwindow, null);
            // The fourth argument already makes the window focusable, so the later setFocusable
            // call keeps the same state.
            final PopupWindow popup = new PopupWindow(view, width, height, true);
            popup.setAnimationStyle(R.style.AnimationFade);
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_pop_parise = (TextView)view.findViewById(R.id.tv_pop_parise);
            TextView tv_pop_commentt = (TextView) view.findViewById(R.id.tv_pop_commentt);
            
            // The label is fixed when the popup is built from info's like state for the session
            // user: false gives 点赞, true gives 取消. A changed like state needs a new popup.
            if (!info.hasYouLikeComment(UserSession.getInstance().getUserId())) {
                tv_pop_parise.setText("点赞");
            } else {
                tv_pop_parise.setText("取消");
            }
            tv_pop_parise.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The listener is dereferenced only on click, so a null listener fails at that
                    // moment rather than at creation. It runs before dismiss.
                    listener.onPraise();
                    popup.dismiss();
                }
            });
            tv_pop_commentt.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    listener.onComment();
                    popup.dismiss();
                }
            });
            return popup;
        }
        
        /**
         * 红包领取结果弹出框
         */
        public static PopupWindow createRedEnvelopeDialog(Context context, boolean failed, String msg, OnClickListener callback) {
            // Starts from an empty window and attaches the content view and size afterwards.
            PopupWindow pop = new PopupWindow();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.redenvelope_dialog, null);
            ImageView iv_iv_grab_result = (ImageView) view.findViewById(R.id.iv_grab_result);
            TextView tv_grab_result_title = (TextView) view.findViewById(R.id.tv_grab_result_title);
            TextView tv_grab_result_content = (TextView) view.findViewById(R.id.tv_grab_result_content);
            Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
            
            // The callback is the button's only handler, and nothing here dismisses the window.
            // Outside touches are also turned off below, so the callback or caller must close it.
            btn_ok.setOnClickListener(callback);
            pop.setContentView(view);
            pop.setWidth(LayoutParams.MATCH_PARENT);
            pop.setHeight(LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
            pop.setOutsideTouchable(false);
            pop.setAnimationStyle(R.style.popAnimTop);
            // failed selects one of two sets of title, image and button text together, so the
            // three always match.
            if (failed) {
                tv_grab_result_title.setText("很遗憾!");
                iv_iv_grab_result.setImageResource(R.drawable.rob_falie);
                btn_ok.setText("确定");
            } else {
                tv_grab_result_title.setText("恭喜您!");
                iv_iv_grab_result.setImageResource(R.drawable.rob_success);
                btn_ok.setText("领取福利");
            }
            
            // A null or empty message leaves the content text from the layout as it is.
            if(!TextUtils.isEmpty(msg)) {
                tv_grab_result_content.setText(msg);
            }
            return pop;
        }

        /**
         * 创建选择我的公司的ListPopups
         * @param activity 宿主activity
         * @param onItemClick 选择列表项的动作处理, 可空
         * @param width 窗口宽度, 0表示充满
         */
        public static PopupWindow createListPopup(final Activity activity, BaseAdapter adapter, String title, TextView target, AdapterView.OnItemClickListener onItemClick, int width) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Shares its layout with createManagerParkPopup. The list sits beside a
            // half-transparent view that serves as the tap-to-close area.
            View view = inflater.inflate(R.layout.select_corp_popwindow, null);
            final ListView listView = (ListView) view.findViewById(R.id.lv_my_corps);
            TextView textView = (TextView) view.findViewById(R.id.half_transparent_view);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(adapter);
            if (onItemClick != null) {
                listView.setOnItemClickListener(onItemClick);
            }
            // A width of 0 gives a full-screen window with no animation style. Any other width is
            // used as the window width with full height, and the PopAnimTop animation is set. For
            // example, 0 gives MATCH_PARENT by MATCH_PARENT, while 480 gives 480 by MATCH_PARENT.
            PopupWindow window = width == 0 ? new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    true) : new PopupWindow(view, width, LayoutParams.MATCH_PARENT, true);
            if (width != 0) {
                window.setAnimationStyle(R.style.PopAnimTop);
            }
            window.setFocusable(true);
            window.setTouchable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            // The click listener below captures this final alias of the window.
            final PopupWindow popupWindow = window;
            textView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            return window;
        }

    /**
     * 创建选择我的公司的ListPopups, 带管理园区入口
     *
     * @param activity 宿主activity
     * @param onItemClick 选择列表项的动作处理, 可空
     * @param width 窗口宽度
     */
    public static PopupWindow createManagerParkPopup(final Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClick, int width) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.select_corp_popwindow, null);
        final ListView listView = (ListView) view.findViewById(R.id.lv_my_corps);
        TextView textView = (TextView) view.findViewById(R.id.half_transparent_view);
        TextView manager_park = (TextView) view.findViewById(R.id.manager_park);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        if (onItemClick != null) {
            listView.setOnItemClickListener(onItemClick);
        }
        // The width is passed straight through with no special case for 0, unlike createListPopup,
        // and no animation style is set.
        final PopupWindow popup = new PopupWindow(view, width, LayoutParams.MATCH_PARENT, true);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Opens ActMyParks from the host activity and then closes the popup, so the popup is gone
        // when the user returns.
        manager_park.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ActMyParks.class);
                activity.startActivity(i);
                popup.dismiss();
            }
        });
        return popup;
    }

    /**
     * 生成一个popuWindow的listView
     * @param activity 宿主activity
     * @param adapter listView的数据适配器
     * @param onItemClick 弹出选择具体的内容的动作处理, 可空
     */
    public static PopupWindow createSimpleListPopup(Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClick) {
        // Builds the same white list popup as the five-argument overload, without the title and
        // target parameters.
        ListView listView = new ListView(activity);
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.service_list_divider));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));//去掉选择色
        listView.setBackgroundColor(Color.WHITE);
        
        if (onItemClick != null) {
            listView.setOnItemClickListener(onItemClick);
        }
        
        PopupWindow window = new PopupWindow(listView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        
        return window;
    }

    /**
     * 创建一个商品市场的售价的popup
     */
    public static PopupWindow createMarketPricePopup(String price, Context context, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.market_price_popwindow, null);
        // The caller supplies the window size, and the constructor's true flag makes the window
        // focusable.
        final PopupWindow popup = new PopupWindow(view, width, height, true);
        popup.setAnimationStyle(R.style.pricePopAnimation);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        // The price string is shown as given, with no formatting.
        tv_goods_price.setText(price);
        return popup;
    }
}

/*
 * Small stateless helpers for string checks, list view measuring and phone number masking.
 */
package com.solvinia.common.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CommonUtils
{
    public static boolean isBlank(String s)
    {
        // Counts null, empty, whitespace-only and the exact text "null" as blank; the "null" test
        // is not trimmed, so " null " is not blank.
        return s == null || s.trim().length() < 1 || "null".equals(s) || "".equals(s) ? true : false;
    }

    public static int getListViewHeight(ListView listView)
    {
        int height = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null)
        {
            final int headerViewsCount = listView.getHeaderViewsCount();
            final int footerViewsCount = listView.getFooterViewsCount();
            int totalCount = adapter.getCount();
            totalCount -= footerViewsCount;

            // Walks adapter positions from the header count up to the item count minus footers,
            // measuring each view with UNSPECIFIED specs so it reports its natural height; divider
            // heights and list padding are not added.
            for (int i = headerViewsCount; i < totalCount; i++)
            {
                View view = adapter.getView(i, null, listView);
                if (view != null)
                {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                }
                height += view.getMeasuredHeight();
            }

        }

        return height;
    }

    public static String maskPhoneNumber(String phoneNumber)
    {
        if (phoneNumber == null)
        {
            return "";
        }
        // Strings of 11 or more characters are masked, and longer ones keep every character after
        // index 6.
        if (phoneNumber.length() < 11)
        {
            return "";
        }
        // Replaces the characters at indexes 3-6. For example, "13812345678"
        // becomes "138xxxx5678".
        return phoneNumber.substring(0, 3) + "xxxx" + phoneNumber.substring(7);
    }
}

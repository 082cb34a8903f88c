/*
 * Declares the app's HTTP endpoints as shared HttpRequest constants, each pairing a path with an
 * HTTP method. Some hold a bare path, while others are built through the protected constructors,
 * which put a root URL read from a string resource in front of the path. Those resource lookups
 * run during class initialisation, so AppContext must already hold a context the first time this
 * class is touched.
 */
package com.solvinia.common.util;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.http.HttpRequest;
import com.solvinia.android.http.client.HttpMethod;

public class ApiEndpoints extends HttpRequest
{
    protected ApiEndpoints(String path, HttpMethod method)
    {
        super(path, method);
    }

    /**
     * Joins the resource value and restApi with no separator added, so any slash between them must
     * come from one of the two strings.
     */
    protected ApiEndpoints(int stringResId, String restApi, HttpMethod method)
    {
        super(AppContext.getContext().getString(stringResId) + restApi, method);
    }

    static public final HttpRequest getCodeRequest = new HttpRequest("/user/getCode", HttpMethod.POST);

    static public final HttpRequest registerRequest = new HttpRequest("/user/reg", HttpMethod.POST);

    static public final HttpRequest clientVersionRequest = new HttpRequest("/client/version/?app=bjpark", HttpMethod.GET);

    static public final HttpRequest diaryCreateRequest = new ApiEndpoints(R.string.diary_root_url, "index.php/api/create",
            HttpMethod.POST);

    static public final HttpRequest costControlListRequest = new ApiEndpoints(R.string.cost_control_root_url, "m/mob.lists/",
            HttpMethod.GET);
    static public final HttpRequest costControlFormRequest = new ApiEndpoints(R.string.cost_control_root_url,
            "m/mob.forms/view.json", HttpMethod.GET);
    static public final HttpRequest costControlCommentRequest = new ApiEndpoints(R.string.cost_control_root_url,
            "app/100007/v1.0/comment.json", HttpMethod.GET);
    static public final HttpRequest costControlFormSubmitRequest = new ApiEndpoints(R.string.cost_control_root_url,
            "m/mob.forms/", HttpMethod.POST);
    static public final HttpRequest personPreviewRequest = new ApiEndpoints(R.string.cost_control_root_url,
            "app/100007/v1.0/preperson.json", HttpMethod.GET);
}

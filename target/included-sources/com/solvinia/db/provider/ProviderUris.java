package com.solvinia.db.provider;

import android.net.Uri;

import com.solvinia.android.util.AppContext;

/**
 * Paths and content URIs served by SolviniaChatProvider.
 */

public class ProviderUris{
    
	public static String AUTHORITY = AppContext.getContext().getPackageName();

	public static final String SCHEME_HTTP = "http://";
	public static final String SCHEME_CONTENT = "content://";
	public static final String SCHEME_FILE = "file://";
	public static final String SCHEME_EMOGIF = "emogif://";

	/*
	 * here list available uris
	 */

	public static final String PATH_RAW_SQL = "raw/sql";

	public static final Uri URI_RAW_SQL = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_RAW_SQL);

	public static final String PATH_USERS_INFO = "users/info";

	public static final Uri URI_USERS_INFO = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_USERS_INFO);
	
	public static final String PATH_WAVE = "wave";
	
	public static final Uri URI_WAVE = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_WAVE);
	

	public static final String PATH_WAVE_USERINFO = "wave/userinfo";

	public static final Uri URI_WAVE_USERINFO = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_WAVE_USERINFO);
	
	
	public static final String PATH_COMMENT = "comment";
	
	public static final Uri URI_COMMENT = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_COMMENT);
	
	
	public static final String PATH_COMMENT_USERINFO = "comment/userinfo";

	public static final Uri URI_COMMENT_USERINFO = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_COMMENT_USERINFO);

	public static final String PATH_NOTIFICATION = "notification";
	
	public static final Uri URI_NOTIFICATION = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_NOTIFICATION); 
	

	public static final String PATH_NOTIFICATION_INFO = "notification/info";

	public static final Uri URI_NOTIFICATION_INFO = Uri.parse(ProviderUris.SCHEME_CONTENT + ProviderUris.AUTHORITY + "/" + ProviderUris.PATH_NOTIFICATION_INFO);
		
}

/*
 * Shared string keys. Code that stores a value under a key and code that reads it back must use
 * the same constant. Interface fields are implicitly public static final, so the modifiers repeat
 * the default.
 */
package com.solvinia.db.keys;

public interface IntentKeys {
	public static final String SWITCH_JPUSH = "switch_jpush";

	public static final String NO_MORE = "no_more";

	public static final String DEPT_NAME = "dept_name";
	public static final String DEPT_ID = "dept_id";

	public static final String ID = "id";

	public static final String PAGE_INDEX = "page_index";

	public static final String FROM_NOTICE = "from_notice";

	/**
	 * The stored key is the string value, not the constant's name. Renaming a constant is
	 * harmless, but changing its value breaks readers that still hold the old literal.
	 */
	public static final String IS_NEED_PICK_GROUP = "is_need_pick_gourp";

	public static final String GROUP_NAME = "group_name";
	public static final String TITLE = "title";
	public static final String BACK_TITLE = "back_title";

	public static final String FILE_PATH = "file_path";

	public static final String CASE_ID = "case_id";

	/**
	 * These keys use camelCase while most others use snake_case. Lookups match the exact,
	 * case-sensitive string, so always go through the constant.
	 */
	public static final String INVITE_CODE_RESPONSE = "inviteCoderesponse";
	public static final String BACK_SHOW_TOP_LAYOUT = "backShowTopLayout";
	public static final String CUR_SELECTOR_CATEGORY_POS = "curSelectorCategorePos";

	public static final String CART_TOTAL_COUNT = "cartTotalCount";
	public static final String CART_TOTAL_PRICE = "cartTotalPrice";

	public static final String INTENT_TYPE = "intent_type";

	/**
	 * Account and password travel under these two keys.
	 */
	public static final String USER_ACCOUNT = "user_account";
	public static final String USER_PWD = "user_pwd";

	public static final String USER_INFO = "user_info";
	public static final String TAB_INDEX = "tab_index";

	public static final String CONVERSATION = "conversation";

	/**
	 * Worker and corp keys are grouped with the roster and group keys that follow them.
	 */
	public static final String CORP_ID = "corp_id";
	public static final String WORKER_ID = "worker_id";
	public static final String WORKER_ID_LIST = "worker_id_list";
	public static final String HANDLE_ROSTER_REQ = "handle_roster_req";
	public static final String CORP = "corp";

	public static final String GROUP = "group";
	public static final String CHOICE_MODE = "choice_mode";
	public static final String WORKER_INFO_LIST = "worker_info_list";

	public static final String CONVERSATION_DELETE = "conversation_delete";
	public static final String CAMERA_FILE = "camera_file";
	
	public static final String GALLERY_LIST = "gallery_list";
	
	public static final String SHOW_PIC_MENU = "show_pic_menu";
	
	/**
	 * The EDIT_ keys go together: a caller sets text, hint, length, input type and the
	 * empty-allowed flag, and reads the answer back under EDIT_RESULT.
	 */
	public static final String EDIT_TEXT = "edit_text";
	public static final String EDIT_HINT = "edit_hint";
	public static final String EDIT_RESULT = "edit_result";
	/**
	 * The value's spelling is what gets stored, so keep it exactly as is.
	 */
	public static final String EDIT_LENGTH = "edit_lenght";
	public static final String EDIT_INPUT_TYPE = "edit_input_type";
	public static final String EDIT_ALLOW_EMPTY = "edit_allow_emp";
}

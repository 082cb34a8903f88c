package com.solvinia.db.provider;

public class UriCodes {
	private static final int BASE_CODE = 1000;
		public static final int USERS_INFO = BASE_CODE + 10;
		public static final int RESERVED_1011 = BASE_CODE + 11;
		public static final int RESERVED_1012 = BASE_CODE + 12;
		public static final int RESERVED_1013 = BASE_CODE + 13;
		public static final int RESERVED_1014 = BASE_CODE + 14;
		public static final int RESERVED_1015 = BASE_CODE + 15;
		public static final int RESERVED_1016 = BASE_CODE + 16;
		public static final int RESERVED_1017 = BASE_CODE + 17;
		public static final int RESERVED_1018 = BASE_CODE + 18;
		public static final int RESERVED_1019 = BASE_CODE + 19;
		public static final int RESERVED_1120 = BASE_CODE + 120;
		public static final int RESERVED_1021 = BASE_CODE + 21;
		public static final int RESERVED_1022 = BASE_CODE + 22;
		public static final int RESERVED_1023 = BASE_CODE + 23;
		public static final int RESERVED_1024 = BASE_CODE + 24;
		public static final int RESERVED_1025 = BASE_CODE + 25;
		public static final int RESERVED_1026 = BASE_CODE + 26;
		public static final int RESERVED_1027 = BASE_CODE + 27;
		public static final int RESERVED_1028 = BASE_CODE + 28;
	public static final int WAVE = BASE_CODE + 29;
	public static final int WAVE_USERINFO = BASE_CODE + 30; // 1030

	public static final int COMMENT = BASE_CODE + 31;
	public static final int COMMENT_USERINFO = BASE_CODE + 32;
	
	public static final int NOTIFICATION_INFO = BASE_CODE + 33;
	
	public static final int NOTIFICATION = BASE_CODE + 34;
	public static final int RESERVED_1035 = BASE_CODE + 35;

}

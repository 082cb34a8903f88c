package com.solvinia.android;

/**
 * Resource ids used by this module.
 */
public final class Resources2 {

	public static final class Drawables {
		public static final int drawableOne				= 0x7F02015A;
	}
	
    public static final class Dimens {
        public static final int dimenOne = 0x7F070000;
        public static final int dimenTwo = 0x7F070004;
	}
    
    public static final class Ids {
    	public static final int idOne		 = 0x7F090000;
    }
    
    public static final class Strings {
    	public static final int stringOne		= 0x7F0D0007;
    	public static final int stringTwo		= 0x7F0D001B;
    	public static final int stringThree		= 0x7F0D00A2;
    	public static final int stringFour		= 0x7F0D0119;
    	public static final int stringFive		= 0x7F0D01A9;
    	public static final int stringSix		= 0x7F0D0219;
    	public static final int stringSeven		= 0x7F0D021A;
    	public static final int stringEight		= 0x7F0D021B;
    	public static final int stringNine		= 0x7F0D021C;
    	public static final int stringTen		= 0x7F0D021E;
    	public static final int stringEleven	= 0x7F0D021F;
    	public static final int stringTwelve	= 0x7F0D0220;
    }
}

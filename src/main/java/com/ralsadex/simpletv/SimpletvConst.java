/*
 * Integer codes in two nested groups: effect codes named for key presses and results, and two
 * extra key codes. The nested classes are inner, not static, but every field is a compile-time
 * constant and is read through the class name, as in SimpletvConst.AudioEffect.FX_KEYPRESS_I_OK,
 * with no instance needed.
 */
package com.ralsadex.simpletv;

public class SimpletvConst {
	public class AudioEffect
	{
		
		public static final int FX_KEYPRESS_D_FOCUSMOVE = 1;
		
		public static final int FX_KEYPRESS_C_RETURN = 8;
		
		public static final int FX_KEYPRESS_A_POWER = 9;

		public static final int FX_KEYPRESS_B_MAINPAGE = 10;
		
		public static final int FX_KEYPRESS_E_CLOCKWISE = 11;

		public static final int FX_KEYPRESS_F_ANTICLOCKWISE = 12;

		public static final int FX_KEYPRESS_G_VOLUME = 13;

		public static final int FX_KEYPRESS_H_MENU = 14;
		
		/**
		 * This code is 0, the same as an int field's default value, so an unset field cannot be
		 * told apart from it.
		 */
		public static final int FX_KEYPRESS_I_OK = 0;
		
		public static final int FX_KEYPRESS_J_SUCCESS = 15;
		
		public static final int FX_KEYPRESS_K_FAIL = 16;
		
		public static final int FX_KEYPRESS_L_FLOATMENU = 17;
		
		public static final int FX_KEYPRESS_M_CONTROL = 18;
		
		public static final int FX_KEYPRESS_N_EDIT = 19;
	
		public static final int FX_KEYPRESS_O_WAITING = 20;
		
		public static final int FX_KEYPRESS_P_EVENT = 21;

	}

	public class KeyEvent
	{
		public static final int KEYCODE_FASTMOVE_LEFT = 94;

		public static final int KEYCODE_FASTMOVE_RIGHT = 98;
	}
}

package com.example.tvplayerview;

public final class R {
	public static final class styleable {
		/**AspectRatioLayout_arl_widthRatio
		 *AspectRatioLayout_arl_heigthRatio
		 */
		public static final int[] AspectRatioLayout = { 0x7f0100b1,
				0x7f0100b2 };
		/**attribute--ARL width
		 */
		public static final int AspectRatioLayout_arl_widthRatio = 0;
		/**attribute--ARL height
		 */
		public static final int AspectRatioLayout_arl_heigthRatio = 1;
	}
	public static final class string {
		public static final int app_name = 0x7f070039;
	}
	public static final class attr {
		public static final int arl_heigthRatio = 0x7f0100b2;
		public static final int arl_widthRatio = 0x7f0100b1;
	}
}

package com.evvalia.tools.algorithm;

public class ImageAlgorithm {
	/**
	 * 回忆算法
	 * 解释：根据像素点颜色计算
	 * 需要argb颜色数组
	 * */
	public static int imageAlgorithmReminiscence(int[] argb){
		// Pixels are modified in place and alpha is always forced to opaque. The return value is
		// always 0.
		for(int i = 0; i < argb.length; i++ ){
			int r = (argb[i] >> 16) & 0xff;
			int g = (argb[i] >> 8) & 0xff;
			int b = argb[i] & 0xff;
			// Each weight divided by 256 (>>8) gives a fraction of a channel. Every channel is
			// mixed from the original r, g and b.
			int r0 = r, g0 = g;
			r = (r0 * 100 + g0 * 196 + b * 48) >>8;
			g = (r0 * 89 + g0 * 175 + b * 43) >>8;
			b = (r0 * 69 + g0 * 136 + b * 33) >>8;
			// Only the top is clamped. Inputs are 0..255 and the weights are positive, so results
			// cannot go below 0.
			r = r < 255 ? r : 255;
			g = g < 255 ? g : 255;
			b = b < 255 ? b : 255;
			argb[i] = 0xff000000 | (r << 16) | (g <<8) | b;
		}
		return 0;
	}

	/**
	 * 黑白算法
	 * 解释：根据像素点颜色计算
	 * 需要argb颜色数组
	 * */
	public static int imageAlgorithmBlack(int[] argb){
		for(int i = 0; i < argb.length; i++ ){
			int r = (argb[i] >> 16) & 0xff;
			int g = (argb[i] >> 8) & 0xff;
			int b = argb[i] & 0xff;
			// The weights sum to 256, so >>8 gives a weighted average. White: (255*256)>>8 = 255,
			// so v never exceeds 255.
			int v = (r * 77 + g * 151 + b * 28) >>8;
			v = v < 255 ? v : 255;
			r = v;
			g = v;
			b = v;
			argb[i] = 0xff000000 | (r << 16) | (g <<8) | b;
		}
		return 0;
	}

	/**
	 * 夏日算法
	 * 解释：减弱绿色和蓝色分量，红色保持不变
	 * 需要argb颜色数组
	 */
	public static int imageAlgorithmSummer(int[] argb){
		for(int i = 0; i < argb.length; i++ ){
			int r = (argb[i] >> 16) & 0xff;
			int g = (argb[i] >> 8) & 0xff;
			int b = argb[i] & 0xff;
			// 220/256 is about 0.86, so g=255 becomes 219. Red passes through unchanged.
			g = (g * 220) >>8;
			b = (b * 197) >>8;
			argb[i] = 0xff000000 | (r << 16) | (g <<8) | b;
		}
		return 0;
	}

	/**
	 * ColorMatrix颜色变换
	 * 解释：每个像素点根据矩阵计算新的RGB
	 * 需要argb颜色数组
	 * 新R = R*cm[0] + G*cm[4] + B*cm[8]  + 255*cm[12]
	 * 新G = R*cm[1] + G*cm[5] + B*cm[9]  + 255*cm[13]
	 * 新B = R*cm[2] + G*cm[6] + B*cm[10] + 255*cm[14]
	 */
	public static void imageColorMatrix(int[] argb, float[] colorMatrix){
		// colorMatrix needs at least 15 entries, and index 3 is never read. Results are
		// clamped to 0..255 before packing.
		for(int i = 0; i < argb.length; i++ ){
			int r = (argb[i] >> 16) & 0xff;
			int g = (argb[i] >> 8) & 0xff;
			int b = argb[i] & 0xff;
			int nr =  (int) (r*colorMatrix[0] + g*colorMatrix[4] + b*colorMatrix[8]  + 255*colorMatrix[12]);
			int ng =  (int) (r*colorMatrix[1] + g*colorMatrix[5] + b*colorMatrix[9]  + 255*colorMatrix[13]);
			b =  (int) (r*colorMatrix[2] + g*colorMatrix[6] + b*colorMatrix[10] + 255*colorMatrix[14]);
			argb[i] = 0xff000000 | (clamp(nr) << 16) | (clamp(ng) <<8) | clamp(b);
		}
	}

	private static int clamp(int v){
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/**
	 * 设置图片对比度和亮度
	 * 需要argb颜色数组
	 * Color = rgb + brightness*255;
	 * average 为整张图片各分量的平均值
	 * contrast < 0 时:
	 *    Color = Color + (Color*contrast) - average*contrast
	 * 否则 if(R >= average_r)
	 *    Color = Color + 255*contrast - average*contrast
	 * else
	 *    Color = Color + (Color*contrast) - average*contrast
	 * if(Color > 255) Color = 255
	 * if(Color < 0) Color = 0
	 * Color 值为输出图片像素的值
	 * brightness指亮度系数
	 * contrast指对比度系数
	 */
	public static int addBitmapContrastAndBrightness(int[] argb, float contrast, float brightness){
		//亮度系数换算到像素值范围
		int bright =(int) (255*brightness );
		//对比度系数换算到像素值范围
		int con = (int) (255*contrast);
		// 256*contrast lets (t*con1)>>8 approximate t*contrast. With contrast -0.5, con1=-128 and
		// t=200, this gives -25600>>8 = -100.
		int con1 = (int) (256*contrast);
		int avergeValue_r = 0;
		int avergeValue_g = 0;
		int avergeValue_b = 0;

		// The averages are taken over the original pixels before any change. An empty array makes
		// the divisions below throw ArithmeticException.
		for(int i = 0 ; i < argb.length ; i++){
			avergeValue_r += (argb[i] >> 16) & 0xff;
			avergeValue_g += (argb[i] >> 8) & 0xff;
			avergeValue_b += argb[i] & 0xff;
		}
		avergeValue_r = avergeValue_r/argb.length;
		avergeValue_g = avergeValue_g/argb.length;
		avergeValue_b = avergeValue_b/argb.length;

		int tempRa = (int) (avergeValue_r*contrast);
		int tempGa = (int) (avergeValue_g*contrast);
		int tempBa = (int) (avergeValue_b*contrast);

		int tempR = 0;
		int tempG = 0;
		int tempB = 0;

		//对比度与亮度公式
		if(con < 0){
			for(int i = 0 ; i < argb.length ; i++){
				//给亮度模块： 只对rgb添加亮度
				tempR = ((argb[i] >> 16) & 0xff) + bright;
				tempG = ((argb[i] >> 8) & 0xff) + bright;
				tempB = (argb[i] & 0xff) + bright;

				tempR = tempR + (tempR*con1>>8)-tempRa;//乘法与移位优先级要注意
				tempG = tempG + (tempG*con1>>8)-tempGa;//乘法与移位优先级要注意
				tempB = tempB + (tempB*con1>>8)-tempBa;//乘法与移位优先级要注意

				//防止变幻过后的像素超过255或小于0
				tempR = tempR < 255 ? tempR : 255;
				tempG = tempG < 255 ? tempG : 255;
				tempB = tempB < 255 ? tempB : 255;
				tempR = tempR > 0 ? tempR : 0;
				tempG = tempG > 0 ? tempG : 0;
				tempB = tempB > 0 ? tempB : 0;
				argb[i] = 0xff000000 | (tempR << 16) | (tempG <<8) | tempB;
			}
		}else{
			for(int i = 0 ; i < argb.length ; i++){
				//给亮度模块： 只对rgb添加亮度
				tempR = ((argb[i] >> 16) & 0xff) + bright;
				tempG = ((argb[i] >> 8) & 0xff) + bright;
				tempB = (argb[i] & 0xff) + bright;
				// Only the red value (after brightness) decides the branch, and the same branch is
				// applied to g and b.
				if(tempR >= avergeValue_r){
					tempR = tempR + con -tempRa;
					tempG = tempG + con -tempGa;
					tempB = tempB + con -tempBa;
				}else{
					tempR = tempR + (tempR*con1>>8)-tempRa;//乘法与移位优先级要注意
					tempG = tempG + (tempG*con1>>8)-tempGa;//乘法与移位优先级要注意
					tempB = tempB + (tempB*con1>>8)-tempBa;//乘法与移位优先级要注意
				}
				//防止变幻过后的像素超过255或小于0
				tempR = tempR < 255 ? tempR : 255;
				tempG = tempG < 255 ? tempG : 255;
				tempB = tempB < 255 ? tempB : 255;
				tempR = tempR > 0 ? tempR : 0;
				tempG = tempG > 0 ? tempG : 0;
				tempB = tempB > 0 ? tempB : 0;
				argb[i] = 0xff000000 | (tempR << 16) | (tempG <<8) | tempB;
			}
		}
		return 0;
	}

}

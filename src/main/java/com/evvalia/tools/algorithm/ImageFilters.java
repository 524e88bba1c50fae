/*
 * Static filters that each rewrite an array of packed ARGB ints in place, one pixel at a time.
 * Each method unpacks red, green and blue from bits 16–23, 8–15 and 0–7 and computes new channel
 * values. It clamps them where they could leave 0..255, then repacks them with alpha forced to
 * 0xff, so input alpha is lost. The methods share no state and can run in any order; those
 * returning int always return 0.
 */
package com.evvalia.tools.algorithm;

public class ImageFilters {
	/**
	 * Mixes each channel from the original three with weights in 256ths. White (255,255,255)
	 * yields 342, 305 and 237, so red and green clamp and the result is (255,255,237).
	 */
	public static int sepia(int[] pixels) {
		int p, r, g, b;

		for (int i = 0; i < pixels.length; i++) {
			p = pixels[i];

			r = ((p >> 16) & 0xff);
			g = ((p >> 8) & 0xff);
			b = (p & 0xff);

			// each channel is mixed from the original channels
			int r0 = r, g0 = g;
			r = (100 * r0 + 196 * g0 + 48 * b) >> 8;
			g = (89 * r0 + 175 * g0 + 43 * b) >> 8;
			b = (69 * r0 + 136 * g0 + 33 * b) >> 8;

			// All weights are positive, so only the upper bound needs clamping.
			if (r >= 255)
				r = 255;
			if (g >= 255)
				g = 255;
			if (b >= 255)
				b = 255;

			pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}

		return 0;
	}

	
    /**
     * Moves channels relative to the per-channel image mean: off adds brightness and m is contrast
     * in 256ths. An empty array makes the integer mean divide by zero and throw
     * ArithmeticException.
     */
    public static int adjustBrightnessContrast(int[] pixels, float contrast, float offset) {
        int r, g, b;
        int off, off2;
        int m, rm, gm, bm, rm2, gm2, bm2;
       
        // convert contrast and brightness to usable numbers
        off = (int) (255 * offset);
        off2 = (int) (255 * contrast);
        m = (int) (256 * contrast);

        rm = 0;
        gm = 0;
        bm = 0;
        // per-channel mean
        for (int y = 0; y < pixels.length; y++) {
        	rm += (pixels[y] >> 16) & 0xff;
        	gm += (pixels[y] >> 8) & 0xff;
        	bm += pixels[y] & 0xff;
        }
        rm /= pixels.length;
        gm /= pixels.length;
        bm /= pixels.length;
        
        rm2 = (int) (rm * contrast);
        gm2 = (int) (gm * contrast);
        bm2 = (int) (bm * contrast);

        // Negative contrast gives c + c*m/256 − mean*contrast, pulling channels toward the mean.
        // With contrast −0.5, offset 0 and mean 100, red 200 becomes 200 − 100 + 50 = 150.
        if (off2 < 0) {
            for (int y = 0; y < pixels.length; y++) {
                // A negative offset can make a channel negative here; it is clamped to 0 below.
                r = ((pixels[y] >> 16) & 0xff) + off;
                g = ((pixels[y] >> 8) & 0xff) + off;
                b = (pixels[y] & 0xff) + off;
                
                r = (r + ((r * m) >> 8)) - rm2;
                g = (g + ((g * m) >> 8)) - gm2;
                b = (b + ((b * m) >> 8)) - bm2;

                r = Math.max(r, 0);
                g = Math.max(g, 0);
                b = Math.max(b, 0);

                if (r >= 255) {
                    r = 255;
                }

                if (g >= 255) {
                    g = 255;
                }

                if (b >= 255) {
                    b = 255;
                }

                // convert to int
                pixels[y] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        else {
            for (int y = 0; y < pixels.length; y++) {
                r = ((pixels[y] >> 16) & 0xff) + off;
                g = ((pixels[y] >> 8) & 0xff) + off;
                b = (pixels[y] & 0xff) + off;
                
                // red at or above its mean: shift all channels instead of scaling them
                if (r >= rm) {
                    // With contrast 0.5 and red mean 100, off2 is 127 and rm2 is 50, so red 150
                    // becomes 227.
                    r = r + off2 - rm2;
                    g = g + off2 - gm2;
                    b = b + off2 - bm2;
                }
                else {
                    r = (r + ((r * m) >> 8)) - rm2;
                    g = (g + ((g * m) >> 8)) - gm2;
                    b = (b + ((b * m) >> 8)) - bm2;
                }

                r = Math.max(r, 0);
                g = Math.max(g, 0);
                b = Math.max(b, 0);

                if (r >= 255) {
                    r = 255;
                }

                if (g >= 255) {
                    g = 255;
                }

                if (b >= 255) {
                    b = 255;
                }

                // convert to int
                pixels[y] = 0xff000000 | (r << 16) | (g << 8) | b;
            }        	
        }
        
        return 0;
    }
    
    /**
     * Output channel c takes m[c], m[4+c] and m[8+c] as weights for red, green and blue, plus
     * m[12+c]×255 as an offset. So m needs at least 15 entries, and m[3], m[7] and m[11] are not
     * read. Ones at m[0], m[5] and m[10] with zeros elsewhere keep colours unchanged.
     */
    public static void applyColorMatrix(int[] pixels, float[] m) {
	    float r, g, b, rt, gt, bt;
	        
	    for (int i = 0; i < pixels.length; i++) {
	        r = (pixels[i] >> 16) & 0xff;
	        g = (pixels[i] >> 8) & 0xff;
	        b = pixels[i] & 0xff;
	        
	        // each channel is computed from the original channels
	        rt = (r * m[0] + g * m[4] + b * m[8] + m[12] * 255.0f); 
	        // each of the three results is clamped to 0..255.
	        gt = (r * m[1] + g * m[5] + b * m[9] + m[13] * 255.0f);
	        bt = (r * m[2] + g * m[6] + b * m[10] + m[14] * 255.0f);
	        rt = Math.min(Math.max(rt, 0), 255);
	        gt = Math.min(Math.max(gt, 0), 255);
	        bt = Math.min(Math.max(bt, 0), 255);
	        
	        pixels[i] = 0xff000000 | ((int) rt << 16) | ((int) gt << 8) | (int) bt;
	    }
	 }
    
    public static int grayscale(int[] pixels) {
        int p, r, g, b, avg;
        
        for (int i = 0; i < pixels.length; i++) {
            p = pixels[i];

            r = (p >> 16) & 0xff;
            g = (p >> 8) & 0xff;
            b = p & 0xff;

            // Weights 77, 151 and 28 sum to 256, giving a weighted mean; pure red (255,0,0) gives
            // 19635 >> 8 = 76.
            avg = (r * 77 + g * 151 +  b * 28)>>8;  
            
            if (avg >= 255)
                avg = 255;
            
            p = (0xff << 24) | (avg << 16) | (avg << 8) | (avg);
            pixels[i] = p;
        }
        
        return 0;
    }
	
	public static int warmTone(int[] pixels) {
		int p;

		for (int i = 0; i < pixels.length; i++) {
			p = pixels[i];

			// Keeps red and scales green by 220/256 and blue by 197/256, so 255 becomes 219 and
			// 196. The shifted products stay below 256, so nothing spills into a neighbouring
			// channel.
			pixels[i] = 0xff000000		// A
					| ((p >> 16) & 0xff) << 16	// R
					| (((p >> 8) & 0xff) * 220 >> 8) << 8	// G
					| (p & 0xff) * 197 >> 8;	// B
		}

		return 0;
	}
}

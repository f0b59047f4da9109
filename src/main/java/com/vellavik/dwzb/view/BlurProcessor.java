/*
 * Blurs a bitmap with RenderScript at a fixed radius of 25. The output bitmap, pixel array,
 * allocations and script are created once and reused on every call. blur first copies the input
 * into the shared bitmap with copyBitmap. On the first call it builds the allocations and script
 * from that bitmap; on later calls it only loads the new pixels. Every call returns the same
 * bitmap object, so each call overwrites what the previous one returned.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurProcessor {
	private final RenderScript renderScript;
	private Allocation inAllocation;
	private Allocation outAllocation;
	private ScriptIntrinsicBlur blurScript;

	private Bitmap outputBitmap;
	private int[] pixelBuffer;
	/**
	 * Set by the first blur call; after that, the allocations built from that first bitmap are
	 * reused.
	 */
	private boolean initialized = false;

	private BlurProcessor(Context context) {
		renderScript = RenderScript.create(context);
	}

	public static BlurProcessor create(Context context) {
		return new BlurProcessor(context);
	}


	public Bitmap blur(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap result = copyBitmap(bitmap);

		if (!initialized) {
			inAllocation = Allocation.b(renderScript, result);
			outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());
			blurScript = ScriptIntrinsicBlur.create(renderScript, Element.g(renderScript));

			// 25 is the largest radius ScriptIntrinsicBlur accepts.
			blurScript.setRadius(25f);

			initialized = true;
		} else {
			//把result的内容写入inAllocation
			inAllocation.a(result);
		}
		//blurScript处理inAllocation
		blurScript.a(inAllocation);
		//blurScript处理的结果存入outAllocation
		blurScript.b(outAllocation);
		//将outAllocation的内容存入outputBitmap
		outAllocation.b(result);

		return result;
	}

	/**
	 * Copies the pixels into outputBitmap as ARGB_8888. The bitmap and buffer take their size from
	 * the first input only (100x50 gives a 5000-int buffer) and are reused unchanged on later
	 * calls.
	 */
	private Bitmap copyBitmap(Bitmap bitmap) {
		int sizeOfBitmap = bitmap.getWidth() * bitmap.getHeight();
		if (outputBitmap == null) {
			outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			pixelBuffer = new int[sizeOfBitmap];
		}
		bitmap.getPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		outputBitmap.setPixels(pixelBuffer, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
		return outputBitmap;
	}
}

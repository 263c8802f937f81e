/*
 * Builds four Universal Image Loader display presets once, in the private constructor, and shares
 * them through one lazily created instance. Callers read them from the public fields or from the
 * two getters. Every preset caches in memory and on disk, applies EXIF orientation, decodes as
 * RGB_565 and keeps the view's old image until the new one loads. The presets differ only in
 * placeholder images, rounded corners and scaling. getInstance has no locking.
 */
package com.dalrotia.app.yuris.extra;

import android.graphics.Bitmap;

import com.dalrotia.app.yuris.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderOption {
	public DisplayImageOptions headOption;
	public DisplayImageOptions commnOption;
	public DisplayImageOptions cornerOption;
	public DisplayImageOptions originalOption;
	private static ImageLoaderOption instance;
	/**
	 * The first call runs the constructor, which builds all four presets; later calls return the
	 * same objects.
	 */
	public static ImageLoaderOption getInstance() {
		if(instance == null)
			instance = new ImageLoaderOption();
		
		return instance;
	}
	public DisplayImageOptions getCommnOption() { return commnOption; }
	public DisplayImageOptions getOriginalOption() { return originalOption; }
	
	private ImageLoaderOption() {
		// The only preset with placeholder images: share_default is shown while loading, for an
		// empty URI and on failure.
		headOption = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.share_default) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.share_default)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.share_default) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.considerExifParams(true)
		.resetViewBeforeLoading(false)// 设置图片在加载前是否重置、复位
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.build();
		
		// Same settings as headOption without placeholders, so the view shows nothing new until
		// the image arrives.
		commnOption = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.considerExifParams(true)
		.resetViewBeforeLoading(false)// 设置图片在加载前是否重置、复位
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.build();
		
		// Same as commnOption, but the image is drawn with corners of radius 10 pixels.
		cornerOption = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.considerExifParams(true)
		.resetViewBeforeLoading(false)// 设置图片在加载前是否重置、复位
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
		.build();
		
		// ImageScaleType.NONE keeps the decoded image at its full size instead of stretching it to
		// the view.
		originalOption= new DisplayImageOptions.Builder()
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.considerExifParams(true)
		.resetViewBeforeLoading(false)// 设置图片在加载前是否重置、复位
		.imageScaleType(ImageScaleType.NONE)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.build();
	}
}

package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.AlbumItem;
import com.dalrotia.app.yuris.ui.activity.more.PictureActivity;
import com.dalrotia.app.yuris.utils.FileUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends AbstractAdapter<AlbumItem> {
	private final PictureActivity mActivity;
	private int mCount = 1;
	private boolean isMutiCheck = true;
	private int maxImages = 9;

	public PictureAdapter(PictureActivity context) {
		// Defaults to multi-selection with at most nine images.
		this(context, true, 9);
	}

	public PictureAdapter(PictureActivity context, boolean isMutiCheck,
			int maxImages) {
		super(context);
		mActivity = context;
		this.isMutiCheck = isMutiCheck;
		this.maxImages = maxImages;
		datas = new ArrayList<AlbumItem>();
	}

	@Override
	public int getCount() {
		return null != datas && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public AlbumItem getItem(int pos) {
		return null != datas && datas.size() > 0 ? datas.get(pos) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {
		Holder holder = null;
		if (null == convertView) {
			// Inflating with a null parent means the inflater does not apply the item layout's
			// root layout parameters.
			convertView = ((LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.components_picture_item, null);
			holder = new Holder();
			holder.mItemImage = (ImageView) convertView
					.findViewById(R.id.components_picture_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (pos <= datas.size() - 1) {
			final AlbumItem item = datas.get(pos);
			if (null != item && holder != null) {

				holder.mItemImage.setTag(item);
				// 相机
				if (-1 == item.getId()
						|| StringUtil.isBlank(item.getmImagePath())) {
					holder.mItemImage
							.setImageResource(R.drawable.picture_take_photo);
					holder.mItemImage.setAlpha(255);

				}
				// 图库
				else if (null != item
						&& !StringUtil.isBlank(item.getmImagePath())
						&& -1 != item.getId()) {
					// The placeholder is set first so a recycled cell does not show the previous
					// item's picture while loading.
					holder.mItemImage
							.setImageResource(R.drawable.defult_img);
					String path = item.getThumbPath();
					if (!StringUtil.isBlank(path)) {
						Log.d(TAG,
								"------> thumbPath=" + item.getThumbPath());
						File f = new File(item.getThumbPath());
						// If the recorded thumbnail no longer exists on disk, the full image path
						// is loaded instead.
						if (f.exists()) {
							path = "file://" + item.getThumbPath();
							mImageLoader.displayImage(path, new ImageViewAware(
									holder.mItemImage), opts4PictureComponents);
						} else {
							path = "file://" + item.getmImagePath();
							mImageLoader.displayImage(path, new ImageViewAware(
									holder.mItemImage), opts4PictureComponents);
						}
					} else {
						path = item.getmImagePath();
						if (!path.startsWith("file://"))
							path = "file://" + item.getmImagePath();
						mImageLoader.displayImage(path, new ImageViewAware(
								holder.mItemImage), opts4PictureComponents,
								new SimpleImageLoadingListener() {

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view,
												loadedImage);
										// The listener fires later, so it checks that the position
										// still holds this same item before storing the thumbnail.
										// A list replaced by update in the meantime is left
										// untouched.
										if (pos <= datas.size() - 1
												&& datas.get(pos) == item) {
											String thumbPath = getThumbnail(item
													.getId());
											if (StringUtil
													.isNotBlank(thumbPath)) {
												item.setThumbPath(thumbPath);
												datas.set(pos, item);
											}
										}
									}

								});
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * A null or empty list leaves the current entries unchanged instead of clearing them.
	 */
	public void update(List<AlbumItem> list) {
		if (null != list && list.size() > 0) {
			datas.clear();
			for (AlbumItem item : list) {
				if (-1 == item.getId()) {
					// 说明是相机
					datas.add(item);
				} else {
					if (!StringUtil.isBlank(item.getmImagePath())) {
						File f = new File(item.getmImagePath());
						if (f.exists())
							datas.add(item);
					}
				}
			}
			notifyDataSetChanged();

		}
	}

	@Override
	public void addItems(List<AlbumItem> list) {
		if (null != list && list.size() > 0) {
			for (AlbumItem item : list) {
				if (-1 == item.getId()) {
					// 说明是相机
					datas.add(item);
				} else {
					if (!StringUtil.isBlank(item.getmImagePath())) {
						File f = new File(item.getmImagePath());
						if (f.exists())
							datas.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * This single-item overload adds the entry without the file-existence check.
	 */
	public void addItems(AlbumItem album) {
		if (null != album) {
			datas.add(album);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike clearAll, this resets the entries and the counter without notifyDataSetChanged, so
	 * the grid refreshes only on the next update or add.
	 */
	public void clear() {
		datas.clear();
		mCount = 1;
	}

	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the first non-blank thumbnail path MediaStore holds for the image id, or null when
	 * none is found or the file is missing.
	 */
	private String getThumbnail(int imageId) {
		String thunbPath = null;
		ContentResolver cr = mActivity.getContentResolver();
		if (null != cr) {
			String[] projection = new String[] { MediaStore.Images.Thumbnails._ID
					, MediaStore.Images.Thumbnails.IMAGE_ID
					, MediaStore.Images.Thumbnails.DATA
			};
			String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "="
					+ String.valueOf(imageId);
			Cursor cursor = cr.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					projection, selection, null, null);
			String image_path;
			String thumb_path = null;

			if (cursor.moveToFirst()) {

				int dataColumn = cursor
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

				// 取第一个非空的缩略图路径
				do {
					// The loop stops at the first non-blank path or at the last row. For rows ""
					// then "/x/t.jpg" it keeps the second; all-blank rows leave a blank value that
					// the check below rejects.
					image_path = cursor.getString(dataColumn);
					thumb_path = image_path;
				} while (!StringUtil.isNotBlank(image_path)
						&& cursor.moveToNext());
			}

			cursor.close();
			if (StringUtil.isNotBlank(thumb_path)
					&& FileUtil.isFileExist(thumb_path)) {
				thunbPath = thumb_path;
			}
		}
		return thunbPath;
	}

	// ViewHolder功能类
	static class Holder {
		ImageView mItemImage;
	}
}

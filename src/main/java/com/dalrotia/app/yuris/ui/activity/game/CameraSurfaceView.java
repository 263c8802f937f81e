/*
 * Shows the device camera's live preview on a SurfaceView, driven by the surface callbacks.
 * surfaceCreated opens a camera, rotates it for portrait and attaches the surface. surfaceChanged
 * picks a preview size and starts the preview. surfaceDestroyed stops and releases the camera and
 * clears the field so the next surface reopens it.
 */
package com.dalrotia.app.yuris.ui.activity.game;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 显示摄像头图像的类
 * 
 * 
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Camera camera;

	/** 构造方法一 */
	public CameraSurfaceView(Context context) {
		super(context);
		this.holder = this.getHolder();
		holder.addCallback(this);
	}

	/** 构造方法二 */
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.holder = this.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型
	}

	/** 实现接口中的方法 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (null != camera) {
			try {
				// 优先选用640x480，否则取中间的尺寸
				Camera.Parameters parameters = camera.getParameters();
				// Example: five supported sizes, none 640×480, selects index 5/2 = 2, the middle
				// entry.
				List<Camera.Size> list = parameters.getSupportedPreviewSizes();

				Camera.Size s = null;

				for (Camera.Size as : list) {
					if (as.width == 640 && as.height == 480) {
						s = as;
						break;
					}
				}

				if (s == null) {
					s = list.get(list.size() / 2);
				}

				parameters.setPreviewSize(s.width, s.height);
				camera.setParameters(parameters);

				// The preview starts only here, after surfaceCreated has attached the display.
				camera.startPreview();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 实现接口中的方法 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (null == camera) {
			try {
				// Tries the default camera first; if that fails or yields null, it falls back to
				// the highest camera index.
				camera = Camera.open();
			} catch (RuntimeException e) {
				System.out.println("open()方法有问题");
			}
			if (null == camera) {
				try {
					// 打开最后一个摄像头
					camera = Camera.open(Camera.getNumberOfCameras() - 1);
				} catch (RuntimeException e) {
					System.out.println("open()方法有问题");
				}
			}
			if (camera != null) {
				try {

					Configuration config = getResources().getConfiguration();

					if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Portrait only; in landscape the default orientation is kept.
						camera.setDisplayOrientation(90);
					}

					camera.setPreviewDisplay(this.holder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/** 实现接口中的方法 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (null != camera) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Nulling in finally lets a later surfaceCreated open the camera again even if
				// release threw.
				camera = null;
			}
		}
	}
}

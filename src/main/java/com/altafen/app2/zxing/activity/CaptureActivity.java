/*
 * Scans codes from the camera preview and routes the first readable one. onResume opens the camera
 * and onPause releases it, while surfaceCreated attaches it to the preview surface once that
 * surface exists. onPreviewFrame passes each frame to decode until one yields a Result. handOn
 * then picks a destination from the caller's "FROM" extra and the code's format or text, records a
 * valid or invalid flag, sets result code 112 and finishes, so a single scan ends the screen.
 */
package com.altafen.app2.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.IntentUtil;

import java.io.IOException;
import java.util.EnumSet;

/**
 * 扫码：相机的预览画面用 zxing 识别。"FROM" 为 UnionHomeActivity（门店快速订单）时把识别的文字（收银台的订单码）
 * 交给 FastPayScanResultActivity（"rawResult"）；否则（首页、搜索）商品条码（EAN/UPC）打开条码商品列表，
 * 其他文字当作商品编码打开商品页，不是商品编码时以结果码 112、CAPTURE_RESULT_DATA 12（无效）返回，由调用者重新扫描。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Passed to setResult after every scan, valid or invalid; callers tell the outcomes apart by
	 * the CAPTURE_RESULT_DATA extra.
	 */
	public static final int RESULT_CODE_CAPTURE = 112;
	public static final String CAPTURE_RESULT_DATA = "CAPTURE_RESULT_DATA";
	public static final int CAPTURE_RESULT_VALID = 11;
	public static final int CAPTURE_RESULT_INVALID = 12;

	/** 商品包装上印的条码 */
	private static final EnumSet<BarcodeFormat> PRODUCT_BARCODES = EnumSet.of(BarcodeFormat.EAN_13,
			BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);

	/**
	 * Null while paused or when no camera could be opened; every use in this class checks for null
	 * first.
	 */
	private Camera mCamera;

	/**
	 * Read once in onCreate; only the value "UnionHomeActivity" changes the routing in handOn.
	 */
	private String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.capture, R.string.capture_title);
		returnPrevious(this);
		mFrom = getIntent().getStringExtra("FROM");
		((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when the
			// camera cannot be connected; both cases end in the same toast.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			MyToast.show(this, getString(R.string.capture_no_camera));
			return;
		}
		// Frames reach onPreviewFrame until a code is found or onPause removes the callback.
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			// The callback is removed before release, so no frame reaches onPreviewFrame after the
			// camera has been released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mCamera != null) {
				// If the camera failed to open there is nothing to attach, and the surface stays
				// empty.
				mCamera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			MyToast.show(this, getString(R.string.capture_no_camera));
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 一帧预览画面（NV21）：识别出文字就交出去，否则等下一帧。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is read for each frame so that the luminance source matches the frame's
		// layout.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Result code = decode(data, size.width, size.height);
		if (code != null) {
			// Cleared first so that no further frame triggers a second handOn while the activity
			// finishes.
			camera.setPreviewCallback(null);
			handOn(code.getText(), code.getBarcodeFormat());
		}
	}

	/**
	 * @return 画面中的条码或二维码；没有时为 null
	 */
	static Result decode(byte[] nv21, int width, int height) {
		// Uses only the luminance plane at the start of the NV21 buffer, cropped to the whole
		// frame and not mirrored: for 640×480 that is the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
		try {
			// No hints are passed, so the reader tries every format it supports; a frame without a
			// code throws, which becomes null.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handOn(String text, BarcodeFormat format) {
		Intent result = new Intent();
		// The caller check comes first, so from that screen even a product barcode goes to
		// FastPayScanResultActivity.
		if ("UnionHomeActivity".equals(mFrom)) {
			Bundle bundle = new Bundle();
			bundle.putString("rawResult", text);
			IntentUtil.redirectToNextActivity(this, FastPayScanResultActivity.class, bundle);
			result.putExtra(CAPTURE_RESULT_DATA, CAPTURE_RESULT_VALID);
		} else if (PRODUCT_BARCODES.contains(format)) {
			IntentUtil.redirectToNextActivity(this, ProductListActivity.class,
					ProductListActivity.PRODUCT_BARCODE_FROM_SEARCH_KEY, text);
			result.putExtra(CAPTURE_RESULT_DATA, CAPTURE_RESULT_VALID);
		} else if (text.matches("[0-9A-Za-z-]+")) {
			ProductUtil.goProductDetail(this, text);
			result.putExtra(CAPTURE_RESULT_DATA, CAPTURE_RESULT_VALID);
		} else {
			MyToast.show(this, getString(R.string.capture_invalid_code));
			result.putExtra(CAPTURE_RESULT_DATA, CAPTURE_RESULT_INVALID);
		}
		// Reached from every branch, including the invalid one, so the caller always gets code
		// 112.
		setResult(RESULT_CODE_CAPTURE, result);
		finish();
	}
}
